package app.ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import palette.AppColors

// Buttons, a slider and a choice row that restart lambdas call; they draw what their parameters give.

/** An icon button; [size] in dp. */
@Composable
fun SizedIconButton(icon: ImageVector, onClick: () -> Unit, size: Int = 24) {
    IconButton(onClick) { Icon(icon, contentDescription = null, modifier = Modifier.size(size.dp), tint = AppColors.TextPrimary) }
}

/** A button: its icon over its label. */
@Composable
@JvmName("IconLabelButton")
fun IconLabelButton(icon: @Composable () -> Any?, label: String, tint: Color, modifier: Modifier, onClick: () -> Unit) {
    Column(modifier.clickable(onClick = onClick).padding(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        icon()
        Text(label, color = tint, fontSize = 12.sp)
    }
}

/** Cancel and confirm text buttons; the confirm action is the first parameter. */
@Composable
fun ConfirmCancelButtons(onConfirm: () -> Unit, onCancel: () -> Unit) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
        TextButton(onCancel) { Text("取消", color = AppColors.TextSecondary) }
        TextButton(onConfirm) { Text("确定", color = AppColors.Accent) }
    }
}

/** A value slider (0..1) with its done action; the thumb follows the drag from [value]. */
@Composable
fun ValueSlider(value: Float, onDone: () -> Unit) {
    var dragged by remember(value) { mutableFloatStateOf(value) }
    Slider(dragged, { dragged = it }, onValueChangeFinished = onDone)
}

/** A row of [count] choices; a tap passes its index, then [onClose]. */
@Composable
fun NumberedChoicesRow(count: Int, onSelect: (Int) -> Unit, onClose: () -> Unit) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
        repeat(count) { i -> TextButton({ onSelect(i); onClose() }) { Text("${i + 1}", color = AppColors.TextPrimary) } }
    }
}
