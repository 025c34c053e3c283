package spectrum

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.star2936.guava3291.state.PlayerManager
import app.ui.lambdas.FrameAnimationLoop
import app.ui.lambdas.WaveformDrawer

/** Spectrum bars in [color] (the drawer's 48 bars), their phase moving on while they show, faster while playing. */
@Composable
fun SpectrumVisualizer(modifier: Modifier, color: Color) {
    val phase = remember { mutableFloatStateOf(0f) }
    val playing = PlayerManager.isPlaying.collectAsState()
    LaunchedEffect(playing.value) { FrameAnimationLoop(playing, phase) }
    // One sine-offset triple and one amplitude per bar, made once: the bars share one shape, each a step along the wave.
    val segments = remember { List(48) { i -> Triple(0.3f * i, 0.7f * i, 0.15f * i) } }
    val amplitudes = remember { List(48) { 1f } }
    Canvas(modifier, WaveformDrawer(segments, amplitudes, color, phase))
}
