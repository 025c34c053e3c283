/*
 * Continuation for the suspending refreshPosts call. Across suspensions it keeps a target, the
 * scroll state, the refreshing, error, end-reached and cursor states and the state-machine label;
 * resuming it calls refreshPosts again with itself.
 */
package app.community.ui;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class SaveContinuation extends ContinuationImpl {
    public Object target;
    public LazyListState listState;
    public MutableState refreshing;
    public MutableState errorMessage;
    public MutableState endReached;
    public MutableState cursor;
    public int label;
    public Object result;

    public SaveContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flag the call as a resumption of the suspended function.
        this.label |= Integer.MIN_VALUE;
        // All regular arguments are null; only the continuation carries the saved state.
        return CommunityScreenKt.refreshPosts(null, null, null, null, null, null, null, this);
    }
}
