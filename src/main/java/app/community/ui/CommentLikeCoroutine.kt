/*
 * Sends the like request for one comment and reconciles the shared list with the outcome. On
 * success it writes the server's count and liked flag into the entry with the same id. On failure
 * it puts back the comment snapshot it was built with and sets an error message. A cancellation is
 * rethrown rather than treated as a failure.
 */
package app.community.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.star2936.guava3291.data.CommunityApi
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class CommentLikeCoroutine(
    val comment: CommunityApi.Comment,
    val comments: SnapshotStateList<CommunityApi.Comment>,
    val error: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // runCatching turns any exception from the call into a failure; a cancellation is thrown
        // on.
        val resultOrFailure: Result<CommunityApi.LikeResult> = runCatching {
            CommunityApi.likeComment(comment.id)
        }
        (resultOrFailure.exceptionOrNull() as? CancellationException)?.let { throw it }
        if (resultOrFailure.isSuccess) {
            val result = resultOrFailure.getOrThrow()
            // The entry is looked up again by id because the list may have changed while the
            // request was running.
            val index = comments.indexOfFirst { it.id == comment.id }
            // A returned count of 0 is not applied, so the optimistic value stays in that case.
            if (index >= 0 && result.likeCount > 0) {
                comments[index] = comments[index].copy(likeCount = result.likeCount, liked = result.liked)
            }
        }
        if (resultOrFailure.exceptionOrNull() != null) {
            val index = comments.indexOfFirst { it.id == comment.id }
            if (index >= 0) {
                comments[index] = comment
            }
            error.value = "操作失败"
        }
    }
}
