package common

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier

/** The waveform seek bar under the name its restart lambda (ContentComposable kind 0) calls. */
@Composable
fun slider(modifier: Modifier, value: Float?, onValueChange: (Float) -> Unit, enabled: Boolean) =
    waveform.WaveformProgressBar(modifier, value, onValueChange, enabled)

/** Lays [content] out as a column's children. */
@Composable
fun content(content: ComposableLambda) = Column { content.invoke(this, currentComposer, 0) }
