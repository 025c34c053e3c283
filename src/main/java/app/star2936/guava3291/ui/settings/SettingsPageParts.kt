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

// Settings page parts that restart lambdas call: back-header pages and settings rows.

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

// The settings rows under the names the restart lambdas of app/compose/actions2 call
// (ButtonWrapper, DialogWrapper, ScreenContentWrapper); Java can't reach the settings rows'
// own names (their Color parameter mangles them).

@Composable
@JvmName("IconRow")
fun IconRow(icon: ImageVector, tint: Color, title: String, onClick: () -> Unit) = SettingsItem(icon, tint, title, onClick)

@Composable
@JvmName("WrapperRow")
fun WrapperRow(icon: ImageVector, tint: Color, title: String, subtitle: String? = null, showArrow: Boolean = true, onClick: () -> Unit) =
    SettingsItem(icon, tint, title, subtitle, showArrow, onClick)

@Composable
@JvmName("ToggleRow")
fun ToggleRow(icon: ImageVector, tint: Color, title: String, subtitle: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) =
    SettingsSwitchItem(icon, tint, title, subtitle, checked, onCheckedChange)

@Composable
@JvmName("ActionRow")
fun ActionRow(icon: ImageVector, tint: Color, title: String, subtitle: String, checked: Boolean, onClick: () -> Unit) =
    SettingsSwitchItem(icon, tint, title, subtitle, checked) { onClick() }
