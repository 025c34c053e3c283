package app.community.ui

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.CommunityApi
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Sends the like after PostLikeAction's optimistic toggle: the server's answer replaces it, a
 * failure restores [previousPost].
 */
class PostLikeCoroutine(
    val postId: String,
    val postState: MutableState<CommunityApi.Post?>,
    val previousPost: CommunityApi.Post,
    val message: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching { CommunityApi.like(postId) }
            .onSuccess { result ->
                // A non-positive server count keeps the optimistic values.
                val current = postState.value
                if (current != null && result.likeCount > 0) {
                    postState.value = current.copy(likeCount = result.likeCount, liked = result.liked)
                }
            }
            .onFailure {
                if (it is CancellationException) throw it
                postState.value = previousPost
                message.value = it.message ?: "操作失败"
            }
    }
}
