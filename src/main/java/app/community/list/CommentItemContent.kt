package app.community.list

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.chat.ui.ChatListItemRenderer
import app.chat.ui.ListElementMapper
import app.chat.ui.ListIndexProbe
import kotlinx.coroutines.CoroutineScope

/** A post's comment row at an index: ChatListItemRenderer's community-comment kind, [onAuthor] opening a user by id. */
@Suppress("UNCHECKED_CAST")
internal fun CommentItemContent(comments: List<*>, scope: CoroutineScope, onAuthor: Function1<*, *>, likeList: SnapshotStateList<*>, message: MutableState<*>, removed: MutableState<*>) =
    ChatListItemRenderer(comments, scope, onAuthor as (String) -> Unit, likeList, message, removed)

/** The names the post detail list gives its row key and content type. */
typealias ItemKeyLambda = ListElementMapper
typealias ItemContentTypeLambda = ListIndexProbe
