/*
 * Renders one lazy-list row by index, using kind to pick one of four row types and casting the
 * shared untyped fields to what that row needs. Each branch wraps its click and like handlers in
 * remember, keyed on the values they capture. This keeps the handlers across recomposition and
 * rebuilds them only when a key changes. The likes and replies fields hold different data for each
 * kind, such as a map of local like overrides for comments or the lists that like and remove
 * handlers update. The two secondary constructors fix kind to 2 and 1 and reorder likes and
 * replies into the primary order.
 */
package app.chat.ui

import app.star2936.guava3291.ui.comment.CommentItem
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import ui.comment.ClickAction
import ui.comment.CommentImageAction
import app.community.ui.CommentLikeClick
import app.community.ui.CommentRemoveClick
import app.community.ui.CommentRow
import app.community.ui.PostItem
import app.community.ui.PostIdCallback
import app.community.ui.PostLikeHandler
import app.star2936.guava3291.data.AiChatApi
import app.star2936.guava3291.data.Comment
import app.star2936.guava3291.data.CommunityApi
import app.ui.common.CallbackAlias
import kotlinx.coroutines.CoroutineScope

/**
 * Item content for lazy lists. [kind] picks the row: 0 chat messages,
 * 1 comments, 2 community comments, anything else community posts.
 */
internal class ChatListItemRenderer(
    private val items: List<*>,
    private val source: Any?,
    private val onAction: (String) -> Unit,
    private val scope: CoroutineScope,
    private val replies: Any?,
    private val likes: MutableState<*>,
    private val kind: Int,
) : @Composable (LazyItemScope, Int) -> Unit {

    /**
     * Kind 2: source is the community comment list that like clicks update.
     */
    constructor(
        items: List<*>,
        scope: CoroutineScope,
        onAction: (String) -> Unit,
        source: SnapshotStateList<*>,
        likes: MutableState<*>,
        replies: MutableState<*>,
    ) : this(items, source, onAction, scope, replies, likes, 2)

    /**
     * Kind 1: source is the id of the comment shown as selected, or null when none is.
     */
    constructor(
        items: List<*>,
        source: String?,
        onAction: (String) -> Unit,
        scope: CoroutineScope,
        likes: MutableState<*>,
        replies: MutableState<*>,
    ) : this(items, source, onAction, scope, replies, likes, 1)

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        // index comes from the lazy list and must be within items; an item whose type doesn't
        // match the kind throws ClassCastException.
        when (kind) {
            0 -> {
                val message = items[index] as AiChatApi.Message
                val state = source as ChatState
                val profile = state.currentProfile
                // Reading statusText.value during composition subscribes this row to it, so a
                // status change recomposes the row.
                val statusText = state.statusText.value
                val expanded = replies as SnapshotStateMap<*, *>
                // Having no keys, this callback is built on the row's first composition and kept
                // for as long as the row stays composed.
                val callback = remember { CallbackAlias(expanded, 1) }
                val stateCallback = remember(onAction, state) { ChatStateCallback(onAction, state) }
                val reasonToggle = remember(state, message) { ReasonToggleAction(state, message) }
                val playCard = remember(scope) { PlayCardHandler(scope, likes as MutableState<String?>) }
                val dispatch = remember(scope) { ActionDispatcher(expanded as SnapshotStateMap<String, String>, scope, likes as MutableState<String?>) }
                val cancel = remember(scope) { CancelActionHandler(expanded as SnapshotStateMap<String, String>, scope) }
                MessageRow(message, profile, statusText, callback as (String) -> String?, stateCallback, reasonToggle, playCard, dispatch, cancel)
            }
            1 -> {
                val comment = items[index] as Comment
                // Locally toggled like state overrides the server values.
                val likeState = (likes.value as Map<*, *>)[comment.id] as Pair<*, *>?
                val isSelected = comment.id == source as String?
                val imageAction = remember(comment) { CommentImageAction(comment, replies as MutableState<Any?>, 0) as () -> Unit }
                val callback = remember(onAction) { CallbackAlias(onAction, 2) }
                // Keyed on both scope and comment, so a different comment object at this index
                // gets a new handler that captures it.
                val clickAction = remember(scope, comment) { ClickAction(0, likes, comment, scope) }
                CommentItem(
                    comment,
                    isSelected,
                    imageAction,
                    callback as (String) -> Unit,
                    clickAction,
                    if (likeState != null) likeState.first as Boolean else comment.isLiked,
                    if (likeState != null) (likeState.second as Number).toInt() else comment.likeCount,
                )
            }
            2 -> {
                val comment = items[index] as CommunityApi.Comment
                val likeClick = remember(comment, scope) { CommentLikeClick(source as SnapshotStateList<CommunityApi.Comment>, comment, scope, likes as MutableState<String?>) }
                val removeClick = remember(comment) { CommentRemoveClick(comment, replies as MutableState<*>) }
                CommentRow(comment, likeClick, removeClick, onAction)
            }
            else -> {
                val post = items[index] as CommunityApi.Post
                // Finds the post's board by boardId in source; a post with no matching board gets
                // an empty board name.
                val board = (source as SnapshotStateList<*>).firstOrNull { (it as CommunityApi.Board).id == post.boardId } as CommunityApi.Board?
                val boardName = board?.name ?: ""
                val postClick = remember(onAction, post) { PostIdCallback(onAction, post) }
                // The handler captures the post list in replies and the string state in likes, and
                // is rebuilt whenever the scope or the post changes.
                val likeHandler = remember(scope, post) { PostLikeHandler(post, replies as SnapshotStateList<CommunityApi.Post>, scope, likes as MutableState<String?>) }
                PostItem(post, boardName, postClick as () -> Unit, likeHandler)
            }
        }
    }
}

/** The name the community list's content (CommunityLazyColumnContent) calls it by. */
internal typealias PostItem = ChatListItemRenderer
