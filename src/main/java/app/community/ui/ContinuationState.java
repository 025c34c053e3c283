/*
 * Continuation state for the suspending loadBoards call. It keeps a snapshot list, the last
 * resumed result and the state-machine label, and resuming it calls loadBoards again with itself.
 */
package app.community.ui;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class ContinuationState extends ContinuationImpl {
    public SnapshotStateList list;
    public Object result;
    public int label;

    public ContinuationState(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flag the call as a resumption of the suspended function.
        this.label |= Integer.MIN_VALUE;
        return CommunityScreenKt.loadBoards(null, this);
    }
}
