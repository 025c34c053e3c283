/*
 * Click handler that starts one AddTrackTask coroutine per invocation in the stored scope and
 * returns Unit without waiting for it.
 */
package jaldero;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.star2936.guava3291.data.Track;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

// Launches AddTrackTask in the given scope.
public final class AddTrackAction implements Function0 {
    public final Track track;
    public final CoroutineScope scope;
    public final String playlistId;
    public final Context context;
    public final MutableState state;

    public AddTrackAction(Track track, CoroutineScope scope, String playlistId, Context context, MutableState state) {
        this.track = track;
        this.scope = scope;
        this.playlistId = playlistId;
        this.context = context;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // The scope's context is combined with EmptyCoroutineContext and the coroutine is
        // scheduled at once by CoroutineStart.DEFAULT. The task receives playlistId before track,
        // unlike this constructor, and a null continuation.
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AddTrackTask(this.playlistId, this.track, this.context, this.state, null));
        return Unit.INSTANCE;
    }
}
