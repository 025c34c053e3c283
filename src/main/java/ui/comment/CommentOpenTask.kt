package ui.comment

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.BehaviorEvent
import app.star2936.guava3291.data.Comment
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.state.AuthManager

class CommentOpenTask(
    private val track: Track,
    private val commentsState: MutableState<List<Comment>>,
    private val isLoading: MutableState<Boolean>
) {
    /**
     * The "comment_open" event is reported only for a signed-in user. loadComments runs either way, including
     * when no one is signed in.
     */
    suspend fun run() {
        if (AuthManager.currentUserValue != null) {
            Api.reportBehavior(
                listOf(
                    BehaviorEvent(
                        track.id,
                        "comment_open",
                        1.0
                    )
                )
            )
        }
        loadComments(track, commentsState, isLoading)
    }
}
