package jaldero;

import A2.B_2;
import A2.E_2;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.star2936.guava3291.data.Track;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Launches AddTrackTask in the given scope.
public final class AddTrackAction implements Function0 {
    public final Track track;
    public final B_2 scope;
    public final String playlistId;
    public final Context context;
    public final MutableState state;

    public AddTrackAction(Track track, B_2 scope, String playlistId, Context context, MutableState state) {
        this.track = track;
        this.scope = scope;
        this.playlistId = playlistId;
        this.context = context;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Each invoke starts a separate AddTrackTask in scope and returns without waiting. Nothing
        // here stops two tasks for the same track.
        E_2.t(this.scope, null, null, new AddTrackTask(this.playlistId, this.track, this.context, this.state, null), 3);
        return Unit.INSTANCE;
    }
}
