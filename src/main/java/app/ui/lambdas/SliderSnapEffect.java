/*
 * Clears a held slider value once the target has caught up with it. If lastValue holds a float and
 * the current target is within about 0.005 of it, lastValue is set to null. If lastValue is
 * already null, nothing changes. The body runs without suspending.
 */
package app.ui.lambdas;

import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class SliderSnapEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState lastValue;
    public final State targetValue;

    public SliderSnapEffect(MutableState lastValue, State targetValue, Continuation continuation) {
        super(2, continuation);
        this.lastValue = lastValue;
        this.targetValue = targetValue;
    }

    @Override
    public final Continuation create(Object p0, Continuation p1) {
        return new SliderSnapEffect(this.lastValue, this.targetValue, p1);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p0, Object p1) {
        // invoke returns the body's result directly, which is always Unit.
        return ((SliderSnapEffect) create((CoroutineScope) p0, (Continuation) p1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(p0);
        List items = HomeScreenKt.getEffectOptions();
        MutableState lastValue = this.lastValue;
        Float stored = (Float) lastValue.getValue();
        // A null here means no value is held, so there is nothing to compare.
        if (stored != null) {
            float lastVal = stored.floatValue();
            // clear the stored value once the target has caught up with it
            if (Math.abs(((Number) this.targetValue.getValue()).doubleValue() - lastVal) < 0.004999999888241291) {
                lastValue.setValue(null);
            }
        }
        return Unit.INSTANCE;
    }
}
