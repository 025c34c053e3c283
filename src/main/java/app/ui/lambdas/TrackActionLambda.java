package app.ui.lambdas;

import app.star2936.guava3291.data.Track;
import app.star2936.guava3291.state.AppRouter;

import coroutines.CoroutineExtensions;
import coroutines.CoroutineScope;
import flow.MutableValueFlow;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kind 0 dislikes the track and skips it. Any other kind opens the comments for it.
 */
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
                CoroutineExtensions.launch(this.scope, null, null, task, 3);
                break;
            default:
                Track track = this.track;
                CommentOpenCoroutine coroutine = new CommentOpenCoroutine(track, null);
                CoroutineExtensions.launch(this.scope, null, null, coroutine, 3);
                // The router flows are updated at once, without waiting for the coroutine above.
                // The pending track is set before the sheet flag, so the sheet finds it when
                // shown.
                AppRouter router = AppRouter.INSTANCE;
                ((MutableValueFlow) router.getPendingCommentTrack()).update(null, track);
                ((MutableValueFlow) router.getShowCommentSheet()).update(null, Boolean.TRUE);
                break;
        }
        return Unit.INSTANCE;
    }
}
