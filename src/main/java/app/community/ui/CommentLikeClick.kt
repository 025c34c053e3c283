package app.community.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.star2936.guava3291.data.CommunityApi
import app.star2936.guava3291.state.AuthManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 评论点赞点击回调。
 * - 乐观更新本地评论列表（点赞数 ±1，liked 取反）；
 * - 协程调真实 API，失败则回滚。
 */
class CommentLikeClick(
    val comments: SnapshotStateList<CommunityApi.Comment>,
    val comment: CommunityApi.Comment,
    val scope: CoroutineScope,
    val error: MutableState<String?>,
) : Function0<Unit> {

    override fun invoke() {
        val user = AuthManager.currentUser.value
        if (user == null) {
            error.value = "登录后才能点赞"
            return
        }
        // If the comment is no longer in the list, nothing changes and no request is sent.
        val index = comments.indexOfFirst { it.id == comment.id }
        if (index < 0) return
        val clicked = comments[index]
        val nextLiked = !clicked.liked
        // The count comes from the list entry, not the captured comment. Unliking at 0 stays at 0.
        val nextLikeCount = (clicked.likeCount + if (nextLiked) 1 else -1).coerceAtLeast(0)
        comments[index] = clicked.copy(likeCount = nextLikeCount, liked = nextLiked)
        // The comment as it was clicked is passed so that a failure can restore it.
        scope.launch(block = CommentLikeCoroutine(clicked, comments, error))
    }
}
