package jaldero;

import androidx.compose.runtime.MutableState;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import jaldero.ReloadPlaylistsKt;

// Suspend state of reloadPlaylists.
public final class SuspendStateThree extends ContinuationImpl {
    public MutableState first;
    public MutableState second;
    public Object result;
    public int label;

    public SuspendStateThree(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // The top bit of label marks a resumption before reloadPlaylists is re-entered with this
        // object as its continuation.
        this.label |= Integer.MIN_VALUE;
        return ReloadPlaylistsKt.reloadPlaylists(null, null, this);
    }
}
