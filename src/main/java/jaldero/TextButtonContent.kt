/*
 * Holds fixed Text contents for button rows: a create label drawn in the accent color and a cancel
 * label drawn in the secondary text color.
 */
package jaldero

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import palette.AppColors

// Text button labels used on the playlists screen
internal object TextButtonContent {
    val create: @Composable RowScope.() -> Unit = {
        Text(
           text = "创建",
           color = AppColors.accent
       )
    }

    val cancel: @Composable RowScope.() -> Unit = {
        Text(
           text = "取消",
           color = AppColors.textSecondary
       )
    }
}
