package app.star2936.guava3291.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import palette.AppColors

// Settings page parts that restart lambdas call: back-header pages and a settings row.

/** A settings row: icon, name and description, opening its page. */
@Composable
@JvmName("SettingsEntryRow")
fun SettingsEntryRow(name: String, description: String, tint: Color, icon: ImageVector, modifier: Modifier, onClick: () -> Unit) =
    Box(modifier) { SettingsItem(icon, tint, name, description, true, onClick) }

/** A page with a back header over its content. */
@Composable
fun BackHeaderPage(onBack: () -> Unit, content: @Composable () -> Any?) {
    Column(Modifier.fillMaxSize().background(AppColors.Background)) {
        PageHeader("", onBack)
        content()
    }
}

/** A page with only a back header. */
@Composable fun EmptyBackHeaderPage(onBack: () -> Unit) = BackHeaderPage(onBack) {}
