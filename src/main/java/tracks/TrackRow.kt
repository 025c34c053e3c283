package tracks

import androidx.compose.runtime.Composable
import app.star2936.guava3291.data.Track

/** The track row (cover, title, artist; tapping plays it) of the mine screen. */
@Composable
fun TrackRow(track: Track, onClick: () -> Unit) = app.star2936.guava3291.ui.mine.TrackRow(track, onClick)
