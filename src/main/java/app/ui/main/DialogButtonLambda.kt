/*
 * Renders one of several dialog or sheet action controls, chosen by an integer variant. Each
 * control gets a click callback built around the shared state. Variants 0, 2, 3 and 4 draw a
 * TextButton whose label comes from a contents object. Variants 1 and 5, and any other value, draw
 * clickable plain Text. Callers build an instance with the state and the variant, then call it
 * like a composable.
 */
package app.ui.main

import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import callbacks.ScreenCallback
import home.HomeContents
import playlists.PlaylistsContents
import settings.SettingsCallback
import settings.SettingsContents
import palette.AppColors.CancelActionColor
import palette.AppColors.SheetActionColor

// variant selects which dialog or sheet action this is
class DialogButtonLambda(
    private val state: MutableState<*>,
    private val variant: Int
) {
    /**
     * Because invoke is an operator, the instance can be passed or called where a composable
     * lambda is expected.
     */
    @Composable
    operator fun invoke() {
        when (variant) {
            0 -> {
                // remember has no keys here, so the callback built on the first composition is
                // reused on every recomposition of this branch.
                val onClick = remember { StateCallback(state, 1) }
                TextButton(onClick = onClick, content = MainContents.buttonLabel)
            }
            1 -> {
                val onClick = remember { StateCallback(state, 6) }
                Text("关闭", modifier = Modifier.clickable(onClick = onClick), color = SheetActionColor)
            }
            2 -> {
                val onClick = remember { StateCallback(state, 9) }
                TextButton(onClick = onClick, content = HomeContents.buttonLabel)
            }
            3 -> {
                val onClick = remember { ScreenCallback(state, 3) }
                TextButton(onClick = onClick, content = PlaylistsContents.buttonLabel)
            }
            4 -> {
                val onClick = remember { ScreenCallback(state, 28) }
                TextButton(onClick = onClick, content = SettingsContents.buttonLabel)
            }
            5 -> {
                val onClick = remember { ScreenCallback(state, 29) }
                Text(
                    "退出",
                    modifier = Modifier.clickable(onClick = onClick),
                    color = Color(0xFFFF6B6B),
                    fontWeight = FontWeight.SemiBold
                )
            }
            else -> {
                // Any variant outside 0 to 5, negatives included, falls through to this cancel
                // action.
                val onClick = remember { SettingsCallback(state, 0) }
                Text("取消", modifier = Modifier.clickable(onClick = onClick), color = CancelActionColor)
            }
        }
    }
}
