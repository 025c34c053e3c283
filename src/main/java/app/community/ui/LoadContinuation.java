/*
 * Continuation for the suspending loadMorePosts call. Between suspensions it holds the list, the
 * loading-more, end-reached, error and cursor states, a count and the state-machine label;
 * resuming calls loadMorePosts again with this object as its continuation.
 */
package app.community.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class LoadContinuation extends ContinuationImpl {
    public SnapshotStateList items;
    public MutableState loadingMore;
    public MutableState endReached;
    public MutableState errorMessage;
    public MutableState cursor;
    public int count;
    public int label;
    public Object result;

    public LoadContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flag the call as a resumption of the suspended function.
        this.label |= Integer.MIN_VALUE;
        // Every regular argument is null here; the call hands over this object so the function can
        // continue from the saved label.
        return CommunityScreenKt.loadMorePosts(null, null, null, null, null, null, null, this);
    }
}
