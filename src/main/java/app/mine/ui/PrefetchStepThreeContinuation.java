/*
 * Continuation object for resuming loadUserProfileStats, with public slots for result, label, five
 * MutableIntState fields and two MutableState fields. On resume, the value goes into result, label
 * gets its sign bit set, and loadUserProfileStats is re-entered with eight nulls and this
 * continuation.
 */
package app.mine.ui;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class PrefetchStepThreeContinuation extends ContinuationImpl {
    public MutableIntState stateFive;
    public MutableIntState stateFour;
    public MutableState listState;
    public MutableState listStateTwo;
    public MutableIntState stateOne;
    public MutableIntState stateThree;
    public MutableIntState stateTwo;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return app.star2936.guava3291.ui.mine.MineLoadersKt.loadUserProfileStats(null, null, null, null, null, null, null, null, this);
    }

    public PrefetchStepThreeContinuation(Continuation continuation) {
        super(continuation);
    }
}
