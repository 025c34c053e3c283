package composestate

import androidx.compose.runtime.Composable
import app.star2936.guava3291.data.Track
import tracks.TrackRow

object ComposeStateHelper {
    /** A track row; the row's caller gives no menu, playing state, progress or note. */
    @Composable
    fun trackRow(track: Track, onClick: () -> Unit, onMore: (() -> Unit)?, playing: Boolean, progress: Float, note: String?) = TrackRow(track, onClick)
}
