package app.mine.ui;

import androidx.compose.runtime.i1_2;

import app.coroutine.internal.ContinuationImpl;
import coroutines.CoroutineExtensions;
import coroutines.CoroutineScope;
import intrinsics.CoroutineSingletons;
import results.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class StatesCollector extends ContinuationImpl implements Function2 {

    public final i1_2 stateOne;
    public final i1_2 stateTwo;
    public final i1_2 stateThree;

    public StatesCollector(i1_2 stateOne, i1_2 stateTwo, i1_2 stateThree, Continuation continuation) {
        super(2, continuation);
        this.stateOne = stateOne;
        this.stateTwo = stateTwo;
        this.stateThree = stateThree;
    }

    public Object scope;

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        StatesCollector statesCollector = new StatesCollector(stateOne, stateTwo, stateThree, continuation);
        statesCollector.scope = obj;
        return statesCollector;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        // Each call builds a fresh copy bound to the given scope and runs it, so starts never
        // share the scope field.
        return ((StatesCollector) create((CoroutineScope) o, (Continuation) o2)).invokeSuspend(Unit.INSTANCE);
    }

    // Starts one child coroutine per state.
    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume before any child is launched.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // Returns right after the three launches and never suspends, so this coroutine completes
        // while the children keep running in the same scope.
        CoroutineExtensions.launch(coroutineScope, null, null, new CollectStateOne(stateOne, null), 3);
        CoroutineExtensions.launch(coroutineScope, null, null, new CollectStateTwo(stateTwo, null), 3);
        CoroutineExtensions.launch(coroutineScope, null, null, new CollectStateThree(stateThree, null), 3);
        return Unit.INSTANCE;
    }
}
