package app.community.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.community.list.CommentItemContent
import app.community.list.ItemContentTypeLambda
import app.community.list.ItemKeyLambda
import app.star2936.guava3291.data.CommunityApi
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope

/**
 * Kind 0 of the R8-merged DetailContentLambda: the post detail list of the community detail
 * screen's older generation (the screen the app reaches is CommunityDetailScreen's LazyColumn).
 */
class DetailListContentLambda : Function1<Any?, Any?> {
    val kind: Int
    val player: Any
    val extra: Any
    val state: MutableState<*>
    val source: Any
    val scope: CoroutineScope
    val flag: MutableState<*>
    val busy: Serializable
    val message: MutableState<*>

    constructor(
        list: SnapshotStateList<*>,
        post: CommunityApi.Post,
        onAuthor: Function1<*, *>,
        scope: CoroutineScope,
        prevQuery: String,
        state: MutableState<*>,
        flag: MutableState<*>,
        message: MutableState<*>,
    ) {
        // For kind 0, player holds the comment list, extra the post, source the author callback
        // and busy the previous query.
        kind = 0
        player = list
        extra = post
        source = onAuthor
        this.scope = scope
        busy = prevQuery
        this.state = state
        this.flag = flag
        this.message = message
    }

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0     -> {
                // Items are added in a fixed order: header, comment count, one item per comment,
                // then the footer.
                val listScope = arg as LazyListScope
                val onAuthor = source as Function1<*, *>
                listScope.item(
                    content = composableLambdaInstance(
                        2089801966,
                        true,
                        PostHeaderContent(extra as CommunityApi.Post, onAuthor, scope, busy as String, state, flag),
                    ),
                )
                @Suppress("UNCHECKED_CAST")
                val comments = player as SnapshotStateList<CommunityApi.Comment>
                listScope.item(content = composableLambdaInstance(1193917221, true, CommentCountText(comments)))
                val keySelector = A2.v_2(7)
                // The item count is captured now. ItemKeyLambda and ItemContentTypeLambda read the
                // same list.
                val size = comments.size
                val itemKey = ItemKeyLambda(3, comments, keySelector)
                val itemContentType = ItemContentTypeLambda(comments, 3)
                val itemContent = composableLambdaInstance(
                    -632812321,
                    true,
                    CommentItemContent(comments, scope, onAuthor, comments, flag, message),
                )
                listScope.items(size, itemKey, itemContentType, itemContent)
                listScope.item(content = CommunityDetailSingletons.footer)
            }
        }
        return Unit
    }
}
