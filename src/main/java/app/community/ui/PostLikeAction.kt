/*
 * Click handler with two modes. The two constructors take the same values in a different order,
 * and which one is called sets kind. Kind 0 toggles the post's like optimistically in a
 * MutableState of a nullable Post and launches PostLikeCoroutine. Kind 1 treats the state as a
 * Boolean busy flag and launches PostRequestCoroutine only while that flag is false.
 */
package app.community.ui

import androidx.compose.runtime.MutableState
import app.community.request.PostRequestCoroutine
import app.star2936.guava3291.data.CommunityApi
import app.star2936.guava3291.state.AuthManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PostLikeAction : Function0<Unit> {
    val kind: Int
    val scope: CoroutineScope
    val state: MutableState<*>
    val message: MutableState<String?>
    val postId: String

    constructor(
        scope: CoroutineScope,
        state: MutableState<*>,
        message: MutableState<String?>,
        postId: String,
    ) {
        kind = 0
        this.scope = scope
        this.state = state
        this.message = message
        this.postId = postId
    }

    constructor(
        scope: CoroutineScope,
        state: MutableState<*>,
        postId: String,
        message: MutableState<String?>,
    ) {
        kind = 1
        this.scope = scope
        this.state = state
        this.postId = postId
        this.message = message
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0    -> {
                val postState = state as MutableState<CommunityApi.Post?>
                // With no post loaded, the click does nothing and shows no login message.
                val post = postState.value ?: return
                if (AuthManager.currentUser.value == null) {
                    message.value = "登录后才能点赞"
                    return
                }
                val previousLiked = post.liked
                // For example, 5 likes while liked becomes 4 and not liked; 5 while not liked
                // becomes 6; 0 while liked stays 0 because of the floor.
                val delta = if (previousLiked) -1 else 1
                postState.value = post.copy(
                    likeCount = (post.likeCount + delta).coerceAtLeast(0),
                    liked = !previousLiked,
                )
                // The post as it was before the click is passed along with the state holder.
                scope.launch(block = PostLikeCoroutine(postId, postState, post, message))
            }

            else -> {
                // The state holds an in-progress flag; a second click while running does nothing.
                val inProgressState = state as MutableState<Boolean>
                if (!inProgressState.value) {
                    // The flag is set before the launch, so a repeated click that arrives before
                    // the coroutine runs is already ignored.
                    inProgressState.value = true
                    scope.launch(block = PostRequestCoroutine(postId, message, inProgressState))
                }
            }
        }
    }
}
