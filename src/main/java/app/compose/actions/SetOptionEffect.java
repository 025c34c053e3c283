/*
 * Coroutine body that copies a fixed Route into a Compose MutableState when it runs. A null route
 * leaves the state unchanged. create builds a fresh instance with the same route and state, and
 * invoke runs it immediately, throwing away the body's result. It never suspends.
 */
package app.compose.actions;

import kotlinx.coroutines.CoroutineScope;

import androidx.compose.runtime.MutableState;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class SetOptionEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The value to select; may be null.
     */
    public final Route $option;
    public final MutableState $selectedOption;

    public SetOptionEffect(Route route, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.$option = route;
        this.$selectedOption = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SetOptionEffect(this.$option, this.$selectedOption, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SetOptionEffect setOptionEffect = (SetOptionEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body's result is ignored and Unit is returned; the body itself only ever returns
        // Unit.
        setOptionEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // A null option keeps whatever selection the state already holds instead of clearing it.
        if (this.$option != null) {
            this.$selectedOption.setValue(this.$option);
        }
        return Unit.INSTANCE;
    }
}
