package app.ui.lambdas

import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.BehaviorEvent
import app.star2936.guava3291.data.Track

/** Record a "comment_open" behavior when the comment sheet opens. */
internal suspend fun commentOpenCoroutine(track: Track) {
    // Exceptions from reportBehavior are not caught here and reach the caller.
    Api.reportBehavior(
        listOf(BehaviorEvent(track.id, "comment_open")),
    )
}

/** The same as a coroutine body, for TrackActionLambda's launch (the continuation argument is unused). */
internal class CommentOpenCoroutine(private val track: Track, completion: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = commentOpenCoroutine(track)
}
