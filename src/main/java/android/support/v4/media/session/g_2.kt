@file:JvmName("g_2")
@file:JvmMultifileClass

package android.support.v4.media.session

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.ui.settings.PageHeader
import app.star2936.guava3291.ui.settings.SettingsItem
import app.ui.lambdas.menuRow
import palette.AppColors

// The app's composables under the one-letter names their restart lambdas call; they draw what
// their parameters give.

@Composable
@JvmName("j")
fun j(icon: ImageVector, tint: Color, title: String, subtitle: String, onClick: () -> Unit) = menuRow(icon, title, subtitle, tint, onClick)

/** A settings row: icon, name and description, opening its page. */
@Composable
@JvmName("D")
fun D(name: String, description: String, tint: Color, icon: ImageVector, modifier: Modifier, onClick: () -> Unit) =
    Box(modifier) { SettingsItem(icon, tint, name, description, true, onClick) }

/** A page with a back header over its content. */
@Composable
fun K(onBack: () -> Unit, content: @Composable () -> Any?) {
    Column(Modifier.fillMaxSize().background(AppColors.Background)) {
        PageHeader("", onBack)
        content()
    }
}

/** A page with only a back header. */
@Composable fun b(onBack: () -> Unit) = K(onBack) {}

/** An icon button; [size] in dp. */
@Composable
fun N(icon: ImageVector, onClick: () -> Unit, size: Int = 24) {
    IconButton(onClick) { Icon(icon, contentDescription = null, modifier = Modifier.size(size.dp), tint = AppColors.TextPrimary) }
}

/** A button: its icon over its label. */
@Composable
@JvmName("L")
fun L(icon: @Composable () -> Any?, label: String, tint: Color, modifier: Modifier, onClick: () -> Unit) {
    Column(modifier.clickable(onClick = onClick).padding(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        icon()
        Text(label, color = tint, fontSize = 12.sp)
    }
}

/** Two text buttons, confirm first. */
@Composable
fun E(onConfirm: () -> Unit, onCancel: () -> Unit) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
        TextButton(onCancel) { Text("取消", color = AppColors.TextSecondary) }
        TextButton(onConfirm) { Text("确定", color = AppColors.Accent) }
    }
}

/** A value slider (0..1) with its done action. */
@Composable
fun H(value: Float, onDone: () -> Unit) = Slider(value, {}, onValueChangeFinished = onDone)

/** A row of [count] choices; a tap passes its index, then [onClose]. */
@Composable
fun d(count: Int, onSelect: (Int) -> Unit, onClose: () -> Unit) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
        repeat(count) { i -> TextButton({ onSelect(i); onClose() }) { Text("${i + 1}", color = AppColors.TextPrimary) } }
    }
}

/** A track row with a note; a tap plays it, the note's tap passes the track on. */
@Composable
fun i(track: Track, note: String, onClick: () -> Unit, onNote: (Track) -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(track.title, color = AppColors.TextPrimary, fontSize = 15.sp, modifier = Modifier.weight(1f))
        Text(note, color = AppColors.TextSecondary, fontSize = 12.sp, modifier = Modifier.clickable { onNote(track) })
    }
}
