/*
 * Continuation object for resuming loadMyTracks; result, label, isScrolling and state are public
 * slots on it.
 */
package app.mine.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class PrefetchStepContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public boolean isScrolling;
    public ListUiState state;

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // On resume, the value goes into result, label gets its sign bit set, and loadMyTracks is
        // re-entered with null, false and this continuation.
        label |= Integer.MIN_VALUE;
        return app.star2936.guava3291.ui.mine.MineLoadersKt.loadMyTracks(null, false, this);
    }

    public PrefetchStepContinuation(Continuation continuation) {
        super(continuation);
    }
}
