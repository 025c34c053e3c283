package waveform

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.star2936.guava3291.state.PlayerManager
import app.ui.lambdas.WaveformPainter

/**
 * The seek bar in waveform mode: the painter's bars with the played part lit, from [seekPreview] or the player's
 * progress (followed while [isActive], which also shows the dot); a tap, or a drag once it ends, seeks through [onSeek].
 */
@Composable
fun WaveformProgressBar(modifier: Modifier?, seekPreview: Float?, onSeek: (Float) -> Unit, isActive: Boolean) {
    val progress by produceState(PlayerManager.progress.value, isActive) {
        if (isActive) PlayerManager.progress.collect { value = it }
    }
    var drag by remember { mutableStateOf<Float?>(null) }
    // One amplitude per bar, made once: the bars share one shape.
    val amplitudes = remember { List(88) { 1f } }
    val seek = rememberUpdatedState(onSeek)
    val fraction = (drag ?: seekPreview ?: progress.toFloat()).coerceIn(0f, 1f)
    Canvas(
        (modifier ?: Modifier).fillMaxWidth().height(28.dp)
            .pointerInput(Unit) { detectTapGestures { seek.value((it.x / size.width).coerceIn(0f, 1f)) } }
            .pointerInput(Unit) {
                detectHorizontalDragGestures(onDragEnd = { drag?.let(seek.value); drag = null }, onDragCancel = { drag = null }) { change, _ ->
                    drag = (change.position.x / size.width).coerceIn(0f, 1f)
                }
            },
        WaveformPainter(amplitudes, fraction, fraction.takeIf { isActive }, LocalDensity.current),
    )
}
