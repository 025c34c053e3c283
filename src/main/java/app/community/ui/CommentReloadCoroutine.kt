/*
 * Coroutine body with the same fields and the same single call as CommentLoadCoroutine:
 * loadPostAndComments with the post id and its state holders.
 */
package app.community.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.star2936.guava3291.data.CommunityApi
import kotlinx.coroutines.CoroutineScope

class CommentReloadCoroutine(
    val postId: String,
    val comments: SnapshotStateList<CommunityApi.Comment>,
    val selectedComment: MutableState<*>,
    val password: MutableState<*>,
    val count: MutableState<*>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        loadPostAndComments(postId, comments, selectedComment, password, count)
    }
}
