/*
 * Shared composable labels for a dialog's text buttons: an update label in the confirm color and a
 * postpone label in the dismiss color.
 */
package app.ui.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import palette.AppColors

object TextButtonContent {
    @JvmField val updateButton: @Composable RowScope.() -> Unit = {
        Text("去更新", color = AppColors.confirmText)
    }

    @JvmField val laterButton: @Composable RowScope.() -> Unit = {
        Text("以后再说", color = AppColors.dismissText)
    }
}
