package tracks

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.data.Track
import palette.AppColors

/** The track row (cover, title, artist; tapping plays it) of the mine screen. */
@Composable
fun TrackRow(track: Track, onClick: () -> Unit) = app.star2936.guava3291.ui.mine.TrackRow(track, onClick)

/** A track row with a note; a tap plays it, the note's tap passes the track on. */
@Composable
fun NotedTrackRow(track: Track, note: String, onClick: () -> Unit, onNote: (Track) -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(track.title, color = AppColors.TextPrimary, fontSize = 15.sp, modifier = Modifier.weight(1f))
        Text(note, color = AppColors.TextSecondary, fontSize = 12.sp, modifier = Modifier.clickable { onNote(track) })
    }
}
