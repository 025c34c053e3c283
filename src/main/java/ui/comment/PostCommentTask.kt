package ui.comment

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.BehaviorEvent
import app.star2936.guava3291.data.Comment
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.data.User

class PostCommentTask(
    private val track: Track,
    private val user: User,
    private val commentText: MutableState<String>,
    private val imageUrls: MutableState<List<String>>,
    private val commentsState: MutableState<List<Comment>>,
    private val isLoading: MutableState<Boolean>,
    private val isBusy: MutableState<Boolean>,
    // SubmitCommentAction passes the coroutine's continuation slot; unused.
    completion: kotlin.coroutines.Continuation<*>? = null,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()

    /**
     * isBusy is reset on success and on failure alike. The "comment" event is reported only after
     * the post and loadComments both succeed.
     */
    suspend fun run() {
        try {
            val trimmedText = commentText.value.trim()
            val currentUrls = imageUrls.value

            Api.postComment(
                trackId = track.id,
                userId = user.id,
                userName = user.name,
                content = trimmedText,
                imageUrl = currentUrls
            )

            // The input and images are cleared only after postComment returns, so a failed post
            // keeps them in place.
            commentText.value = ""
            imageUrls.value = emptyList()
            loadComments(track, commentsState, isLoading)
            Api.reportBehavior(
                events = listOf(
                    BehaviorEvent(
                        trackId = track.id,
                        event = "comment",
                        value = 1.0
                    )
                )
            )
        } catch (e: kotlin.coroutines.cancellation.CancellationException) {
            throw e
        } catch (e: Exception) {
            // The post failed; record the error so it is not lost.
            e.printStackTrace()
        } finally {
            isBusy.value = false
        }
    }
}
