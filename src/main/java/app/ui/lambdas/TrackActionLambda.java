/*
 * Binds a track and a coroutine scope to a zero-argument action. Kind 0 launches a
 * DislikeTrackAndSkipTask for the track. Any other kind launches a CommentOpenCoroutine, then sets
 * AppRouter's pendingCommentTrack to the track and showCommentSheet to true. launch returns before
 * the coroutine runs to completion, so the router writes do not wait for it.
 */
package app.ui.lambdas;

import app.star2936.guava3291.data.Track;
import app.star2936.guava3291.state.AppRouter;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TrackActionLambda implements Function0 {
    public final int kind;
    public final CoroutineScope scope;
    public final Track track;

    public TrackActionLambda(CoroutineScope scope, Track track, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.track = track;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                DislikeTrackAndSkipTask task = new DislikeTrackAndSkipTask(this.track, null);
                // The returned Job is not kept, so this class cannot cancel the task.
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
                break;
            default:
                Track track = this.track;
                CommentOpenCoroutine coroutine = new CommentOpenCoroutine(track, null);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, coroutine);
                // The track is written before the sheet flag, so code that reacts to
                // showCommentSheet becoming true can already read the track.
                AppRouter router = AppRouter.INSTANCE;
                ((MutableStateFlow) router.getPendingCommentTrack()).setValue(track);
                ((MutableStateFlow) router.getShowCommentSheet()).setValue(Boolean.TRUE);
                break;
        }
        return Unit.INSTANCE;
    }
}
