/*
 * Draws the element at a given index of a lazy list whose items are either comments or license
 * entries, and kind decides which type every element must have. The caller passes index from the
 * lazy list, so it must lie within items. The element cast throws if kind and the list's element
 * type disagree.
 */
package app.mine.ui

import app.star2936.guava3291.ui.mine.MineCommentRow
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.data.MyComment
import app.compose.actions2.License
import palette.AppColors

// Item content for lazy lists: kind 0 renders comments, any other kind renders license entries.
class ListItemsContent(
    val items: List<*>,
    val kind: Int
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        when (kind) {
            0 -> {
                val item = items[index] as MyComment
                // Keyed on the item, so the same action object survives recompositions of this
                // row. A new one is built only when a different comment sits at this index.
                val action = remember(item) { PlayNotificationAction(item) }
                MineCommentRow(item, action)
            }
            else -> {
                val item = items[index] as License
                // The 8.dp vertical padding sits outside the clip and background, which spaces the
                // cards apart. The trailing 16.dp padding is inside the card, around its text.
                Column(
                    Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(AppColors.CardBackground)
                        .padding(16.dp)
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Weight 1f lets the name take whatever width the license label leaves,
                        // which pushes that label to the right edge.
                        Text(
                            item.name,
                            Modifier.weight(1f),
                            color = AppColors.TextPrimary,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                        Text(
                            item.license,
                            color = Color(0xFF6C8EFF),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                    Spacer(Modifier.height(6.dp))
                    Text(item.notice, color = AppColors.TextSecondary, fontSize = 13.sp, lineHeight = 19.sp)
                }
            }
        }
    }
}
