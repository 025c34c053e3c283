/*
 * Draws one of two fixed blocks chosen by switchingField. A value of 0 shows QuickEntries with
 * both click callbacks, and any other value shows two SettingsItem rows separated by a Divider.
 * Both branches use the same skip test on changedFlags and wrap their content in trace events that
 * have different keys. The receiver argument is never read.
 */
package app.mine.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Lock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color
import app.star2936.guava3291.ui.mine.QuickEntries
import app.star2936.guava3291.ui.settings.Divider
import app.star2936.guava3291.ui.settings.SettingsItem
import palette.AppColors

class SettingsSectionItem(
    val onFirstClick: () -> Unit,
    val onSecondClick: () -> Unit,
    val switchingField: Int
) {

    @Composable
    fun invoke(receiver: Any?, composer: Composer, changedFlags: Int) {
        // switchingField is fixed at construction, so a given instance always renders the same
        // branch.
        when (switchingField) {
            0 -> {
                // When the flags masked with 17 equal 16 and the composer is skipping, the block
                // is skipped; any other result redraws it.
                if (changedFlags and 17 != 16 || !composer.skipping) {
                    if (isTraceInProgress()) {
                        traceEventStart(-616759333, changedFlags, -1, "app.star2936.guava3291.ui.mine.MineScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MineScreen.kt:294)")
                    }
                    QuickEntries(onFirstClick, onSecondClick)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (changedFlags and 17 != 16 || !composer.skipping) {
                    if (isTraceInProgress()) {
                        traceEventStart(1692566633, changedFlags, -1, "app.star2936.guava3291.ui.settings.SettingsScreenCompat.<anonymous>.<anonymous>.<anonymous> (SettingsScreen.kt:98)")
                    }
                    val icons = Icons.Filled
                    // The first row uses the accent color with onFirstClick, and the second row
                    // uses a fixed ARGB color with onSecondClick, so callbacks keep the same order
                    // as in the QuickEntries branch.
                    SettingsItem(icons.AccountCircle, AppColors.accent, "修改用户信息", onFirstClick)
                    Divider()
                    SettingsItem(icons.Lock, Color(4284139770L), "修改密码", onSecondClick)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
