package app.mine.ui;

import androidx.compose.runtime.f1_2;
import androidx.compose.runtime.i1_2;

import continuation.BaseContinuationImpl;

import kotlin.coroutines.Continuation;

public final class PrefetchStepThreeContinuation extends BaseContinuationImpl {
    public f1_2 stateFive;
    public f1_2 stateFour;
    public i1_2 listState;
    public i1_2 listStateTwo;
    public f1_2 stateOne;
    public f1_2 stateThree;
    public f1_2 stateTwo;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // The high bit of label is set on each resume and its lower bits are kept. Only result and
        // label change here; all other arguments are passed as null.
        label |= Integer.MIN_VALUE;
        return android.support.v4.media.session.g_2.W(null, null, null, null, null, null, null, null, this);
    }

    public PrefetchStepThreeContinuation(Continuation continuation) {
        super(continuation);
    }
}
