package app.community.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.CommunityApi.Post
import kotlinx.coroutines.CoroutineScope

/** The post detail list's head: the post's card, whose like runs on [postState] and reports to [message]. */
@Suppress("UNCHECKED_CAST")
internal fun PostHeaderContent(post: Post, onAuthor: Function1<*, *>, scope: CoroutineScope, postId: String, postState: MutableState<*>, message: MutableState<*>) =
    PostCardItem(post, onAuthor as (Post) -> Unit, scope, postId, postState, message as MutableState<String?>)

/** The post detail list's last item: the 8 dp spacer row. */
internal object CommunityDetailSingletons {
    val footer = ComposableLambdaHolder.lambda as @Composable LazyItemScope.() -> Unit
}
