package waveform

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.lambdas.PlayerProgressBar

/** The seek bar in waveform mode: the player's progress bar. */
@Composable
fun WaveformProgressBar(modifier: Modifier?, seekPreview: Float?, onSeek: (Float) -> Unit, isActive: Boolean) {
    PlayerProgressBar(seekPreview, { it?.let(onSeek) }, isActive)
}
