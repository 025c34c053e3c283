/*
 * Compose building blocks for failure and retry screens. Each is a thin wrapper that fixes colours
 * from AppColors and font sizes, so callers pass only text and callbacks. RetryPanel is the one
 * with its own layout.
 */
@file:JvmName("ComposeRetryHelper")

package app.compose.retry

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import app.ui.compose.ConfirmCancelButtons
import palette.AppColors

/** A failure text. */
@Composable
fun RetryView(text: String, modifier: Modifier) = Text(text, modifier, color = AppColors.Danger, fontSize = 13.sp)

/** A label of [size] sp. */
@Composable
fun RetryLabel(text: String, size: Int) = Text(text, color = AppColors.TextSecondary, fontSize = size.sp)

/** Retry and cancel. */
@Composable
fun RetryActions(onRetry: () -> Unit, onCancel: () -> Unit) = ConfirmCancelButtons(onRetry, onCancel)

/** A failed page with its retry button. */
@Composable
fun RetryPanel(onRetry: () -> Unit) {
    // The column fills all the space it is given and centres the message and the button both ways.
    Column(Modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterHorizontally) {
        Text("加载失败", color = AppColors.TextSecondary, fontSize = 14.sp)
        // A tap calls onRetry directly; the panel keeps no state, so the caller decides what
        // reloading means.
        TextButton(onRetry) { Text("重试", color = AppColors.Accent) }
    }
}
