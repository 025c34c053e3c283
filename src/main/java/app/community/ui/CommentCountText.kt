/*
 * Shows a small label above a post's comments: a fixed placeholder when the shared comment list is
 * empty, otherwise the comment count, in muted 12sp text. The count is read from the
 * SnapshotStateList on each composition, so changes to the list are reflected when the label is
 * composed again.
 */
package app.community.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import palette.AppColors.MutedText
import app.star2936.guava3291.data.CommunityApi

class CommentCountText(val comments: SnapshotStateList<CommunityApi.Comment>) : @Composable (LazyItemScope) -> Unit {

    /**
     * Passing 0 as the change bits means the skip test below never matches, because 0 and 17 is 0,
     * not 16, so this entry point always composes the text.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) = invoke(scope, currentComposer, 0)

    /** Called with the item's composer, as the lazy list's item content does. */
    @Composable
    fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // When the caller's change bits match the tested pattern and the composer allows skipping,
        // the whole group is skipped and the label keeps what it last showed.
        if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace start and end are each guarded by the same check, so they stay paired when
            // tracing is active.
            if (isTraceInProgress()) {
                traceEventStart(
                    1193917221,
                    changed,
                    -1,
                    "app.star2936.guava3291.ui.community.CommunityDetailScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CommunityDetailScreen.kt:337)"
                )
            }
            // For example, three comments give "评论 3".
            val text: String = if (comments.isEmpty()) "还没有人说话" else "评论 ${comments.size}"
            Text(
                text = text,
                modifier = Modifier.padding(top = 4.dp, bottom = 2.dp),
                color = MutedText,
                fontSize = 12.sp,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
