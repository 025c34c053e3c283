package app.community.ui

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.CommunityApi

/**
 * A tap on a comment row (CommentRow's onReply): clears the input, as the detail screen does.
 */
class CommentRemoveClick(
    val comment: CommunityApi.Comment,
    val input: MutableState<*>,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (input as MutableState<String>).value = ""
    }
}
