/*
 * Suspend lambda that, given a CoroutineScope, launches three child coroutines in it, one per
 * captured MutableState, using CollectStateOne, CollectStateTwo and CollectStateThree. It returns
 * Unit as soon as the three are launched, so the caller does not wait on them, and the children
 * keep running in that scope.
 */
package app.mine.ui;

import androidx.compose.runtime.MutableState;
import app.star2936.guava3291.ui.mine.CollectStateOne;
import app.star2936.guava3291.ui.mine.CollectStateTwo;
import app.star2936.guava3291.ui.mine.CollectStateThree;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class StatesCollector extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MutableState stateOne;
    public final MutableState stateTwo;
    public final MutableState stateThree;

    public StatesCollector(MutableState stateOne, MutableState stateTwo, MutableState stateThree, Continuation continuation) {
        super(2, continuation);
        this.stateOne = stateOne;
        this.stateTwo = stateTwo;
        this.stateThree = stateThree;
    }

    /**
     * Receiver scope, set only by create. An instance made straight from the constructor has it
     * null, so invokeSuspend must run on the copy that create returns.
     */
    public Object scope;

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        StatesCollector statesCollector = new StatesCollector(stateOne, stateTwo, stateThree, continuation);
        statesCollector.scope = obj;
        return statesCollector;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        // The entry point: it builds a fresh copy bound to the scope argument and starts it with
        // Unit as the first resumed value.
        return ((StatesCollector) create((CoroutineScope) o, (Continuation) o2)).invokeSuspend(Unit.INSTANCE);
    }

    // Starts one child coroutine per state.
    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value passed in is a failed Result; otherwise the launches go ahead.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CollectStateOne(stateOne, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CollectStateTwo(stateTwo, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CollectStateThree(stateThree, null));
        return Unit.INSTANCE;
    }
}
