/*
 * Coroutine body that loads a post and its comments by handing its id and four state holders to
 * loadPostAndComments; the scope it receives is not used.
 */
package app.community.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.star2936.guava3291.data.CommunityApi
import kotlinx.coroutines.CoroutineScope

class CommentLoadCoroutine(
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
