@file:JvmName("JavaSettingsRows")

package app.star2936.guava3291.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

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
