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
