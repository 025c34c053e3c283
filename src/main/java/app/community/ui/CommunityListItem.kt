/*
 * Supplies the fixed gap and footer rows of a lazy list: each enum entry is itself a composable
 * item body, so an entry can serve directly as an item's content. The entries ignore the
 * LazyItemScope argument and draw only from which entry they are.
 */
package app.community.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import palette.AppColors

internal enum class CommunityListItem : @Composable (LazyItemScope) -> Unit {
    SpacerItem,
    LoadingMoreItem,
    EndOfListItem;

    /** Each entry is an item's content, called from the list's item lambda. */
    @Composable
    override fun invoke(item: LazyItemScope) {
        // The when covers all three entries, so adding an entry requires a new branch here.
        when (this@CommunityListItem) {
            SpacerItem -> Spacer(
                Modifier.height(8.dp)
            )

            // Full-width, centred label; this loading row uses 12 dp vertical padding, the end row
            // 14 dp.
            LoadingMoreItem -> Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = 12.dp),
                contentAlignment = Alignment.Center
            ) {
                Text("正在加载更多…", color = AppColors.MutedText, fontSize = 12.sp)
            }

            EndOfListItem -> Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = 14.dp),
                contentAlignment = Alignment.Center
            ) {
                Text("到底啦", color = AppColors.MutedText, fontSize = 12.sp)
            }
        }
    }
}
