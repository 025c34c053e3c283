/*
 * Handles a like tap without waiting for the server. With no signed-in user it only sets a
 * message. Otherwise it flips the post's liked flag and count in the shared list, sends the
 * request, and then applies the server result or restores the clicked post and shows the error
 * text. The post is found by id at each step because the list may change meanwhile.
 */
package app.community.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.star2936.guava3291.data.CommunityApi
import app.star2936.guava3291.state.AuthManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PostLikeHandler(
    private val post: CommunityApi.Post,
    private val posts: SnapshotStateList<CommunityApi.Post>,
    private val scope: CoroutineScope,
    private val loginMessage: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        if (AuthManager.currentUser.value == null) {
            loginMessage.value = "登录后才能点赞"
            return
        }
        // A post that is no longer in the list is ignored.
        val index = posts.indexOfFirst { it.id == post.id }
        if (index < 0) return
        val clicked = posts[index]
        // Optimistic update, rolled back to the original post if the request fails
        val optimisticLiked = !clicked.liked
        // The count never goes below zero. For example, likeCount 0 with liked true becomes 0
        // after unliking, not -1.
        val optimisticCount = (clicked.likeCount + if (optimisticLiked) 1 else -1).coerceAtLeast(0)
        posts[index] = clicked.copy(
            likeCount = optimisticCount,
            liked = optimisticLiked,
        )
        scope.launch {
            runCatching { CommunityApi.like(post.id) }
                .onSuccess { result ->
                    val currentIndex = posts.indexOfFirst { it.id == post.id }
                    if (currentIndex >= 0) {
                        // A non-positive server count keeps the optimistic values
                        posts[currentIndex] = posts[currentIndex].copy(
                            likeCount = if (result.likeCount > 0) result.likeCount else optimisticCount,
                            liked = if (result.likeCount > 0) result.liked else optimisticLiked,
                        )
                    }
                }
                .onFailure {
                    // runCatching also catches cancellation, so it is rethrown to stop the
                    // coroutine without a rollback or a message.
                    if (it is CancellationException) throw it
                    val currentIndex = posts.indexOfFirst { current -> current.id == post.id }
                    if (currentIndex >= 0) {
                        // This puts back the snapshot taken before the toggle.
                        posts[currentIndex] = clicked
                    }
                    loginMessage.value = it.message ?: "操作失败"
                }
        }
    }
}
