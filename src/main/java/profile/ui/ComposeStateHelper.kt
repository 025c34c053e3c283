/*
 * Holds one composable that shows a hint message centred in a box, in the palette's secondary text
 * colour at 14 sp.
 */
package profile.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import palette.AppColors

internal object ComposeStateHelper {
    /** A centred hint line for an empty list. */
    @Composable
    fun EmptyState(message: String, modifier: Modifier) {
        // The caller's modifier comes first, so its size and placement apply before the 40 dp
        // vertical padding.
        Box(modifier.padding(vertical = 40.dp), contentAlignment = Alignment.Center) {
            Text(message, color = AppColors.textSecondary, fontSize = 14.sp)
        }
    }
}
