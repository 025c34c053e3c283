package app.ui.lambdas;

import androidx.compose.runtime.MutableState;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import results.ResultKt;

public final class SuspendStateMachine extends ContinuationImpl {
    public Object result;
    public int label;
    public MutableState titleState;
    public MutableState textState;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // By the Kotlin continuation convention, the sign bit marks this as a resume, so
        // awaitResult carries on from the stored label.
        this.label |= Integer.MIN_VALUE;
        return ResultKt.awaitResult(null, null, this);
    }

    public SuspendStateMachine(Continuation continuation) {
        super(continuation);
    }
}
