/*
 * One callable with two behaviours, chosen by kind, which is set by the constructor that ran. With
 * kind 0 it receives a LazyListScope and lays out a post detail list: a header, the comment count
 * line, one row per comment and a footer. With kind 1 it receives a JSON string and forwards it,
 * together with the stored prefs, track, state holders and sent flag, to handleFoliaMessage. The
 * generic fields are shared by both kinds, so each field holds a different type depending on kind
 * and is cast back in invoke.
 */
package app.community.ui

import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.community.list.CommentItemContent
import app.community.list.ItemContentTypeLambda
import app.community.list.ItemKeyLambda
import app.star2936.guava3291.data.CommunityApi
import app.star2936.guava3291.data.Track
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope

class DetailContentLambda : Function1<Any?, Any?> {
    /**
     * The first constructor sets 0 and the second sets 1; any value other than 0 takes the else
     * branch.
     */
    val kind: Int
    val player: Any
    val extra: Any
    val state: MutableState<*>
    val source: Any
    val scope: CoroutineScope
    val flag: MutableState<*>
    /**
     * Holds the previous query String for kind 0 and an AtomicBoolean for kind 1; the casts in
     * invoke only hold if kind matches the constructor used.
     */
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

    constructor(
        handler: Handler,
        prefs: SharedPreferences,
        state: MutableState<*>,
        track: Track,
        scope: CoroutineScope,
        flag: MutableState<*>,
        sent: AtomicBoolean,
        message: MutableState<*>,
    ) {
        kind = 1
        player = handler
        extra = prefs
        this.state = state
        source = track
        this.scope = scope
        this.flag = flag
        busy = sent
        this.message = message
    }

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0     -> {
                // The argument must be a LazyListScope here; any other type throws
                // ClassCastException.
                val listScope = arg as LazyListScope
                val onAuthor = source as Function1<*, *>
                // Items appear in the order they are added: header, count line, comment rows,
                // footer.
                listScope.item(
                    content = composableLambdaInstance(
                        2089801966,
                        true,
                        PostHeaderContent(extra as CommunityApi.Post, onAuthor, scope, busy as String, state, flag),
                    ) as @Composable LazyItemScope.() -> Unit,
                )
                @Suppress("UNCHECKED_CAST")
                val comments = player as SnapshotStateList<CommunityApi.Comment>
                listScope.item { CommentCountText(comments)(this) }
                val keySelector = ListRowKey(7)
                // The size is read once, so the number of comment rows is the list size at the
                // moment invoke runs.
                val size = comments.size
                val itemKey = ItemKeyLambda(3, comments, keySelector) as (Int) -> Any
                val itemContentType = ItemContentTypeLambda(comments, 3)
                val itemContent = composableLambdaInstance(
                    -632812321,
                    true,
                    CommentItemContent(comments, scope, onAuthor, comments, flag, message),
                ) as @Composable LazyItemScope.(Int) -> Unit
                // Each row is keyed and typed through the helper lambdas above, and its content is
                // built by CommentItemContent from the same list.
                listScope.items(size, itemKey, itemContentType, itemContent)
                listScope.item(content = CommunityDetailSingletons.footer)
            }

            else  -> {
                // The argument must be a String here, and the stored fields must hold the kind 1
                // types.
                val jsonData = arg as String
                val prefs = extra as SharedPreferences
                val track = source as Track
                val sent = busy as AtomicBoolean
                // On the main thread the message is handled at once; on any other thread it is
                // posted to the stored Handler and runs later on that handler's thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    app.star2936.guava3291.handleFoliaMessage(scope, prefs, state, flag, message, track, jsonData, sent)
                } else {
                    (player as Handler).post {
                        app.star2936.guava3291.handleFoliaMessage(scope, prefs, state, flag, message, track, jsonData, sent)
                    }
                }
            }
        }
        // Both kinds return Unit.
        return Unit
    }
}
