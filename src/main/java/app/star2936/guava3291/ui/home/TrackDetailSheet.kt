/*
 * Lists a track's metadata in a bottom sheet as one row per label and value. The title row is
 * always present. Every other row appears only when its field is non-null, so a missing field
 * leaves no empty row.
 */
package app.star2936.guava3291.ui.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.lyric.DurationFormat
import app.star2936.guava3291.data.Track
import palette.AppColors

/** The track's details: title, artist, album, uploader, length and counts. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TrackDetailSheet(track: Track, onDismiss: () -> Unit) {
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = AppColors.sheetBackground) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp)) {
            // Each optional field becomes a pair through let, which gives null when the field is
            // null, and listOfNotNull then drops those nulls. For example, a track that has only a
            // title and dur produces two rows: 歌名, then 时长 formatted by DurationFormat.
            listOfNotNull(
                "歌名" to track.title,
                track.artist?.let { "歌手" to it },
                track.album?.let { "专辑" to it },
                track.userName?.let { "上传者" to it },
                track.dur?.let { "时长" to DurationFormat.formatDuration(it) },
                track.playCount?.let { "播放" to it.toString() },
                track.likeCount?.let { "点赞" to it.toString() },
            ).forEach { (label, value) ->
                Row(Modifier.padding(vertical = 8.dp)) {
                    // The value starts 16 dp after its own label, so values line up only when the
                    // labels are the same width.
                    Text(label, color = AppColors.secondaryText, fontSize = 14.sp)
                    Spacer(Modifier.width(16.dp))
                    Text(value, color = Color.White, fontSize = 14.sp)
                }
            }
            // Adds space below the last row so it does not sit against the sheet's bottom edge.
            Spacer(Modifier.height(16.dp))
        }
    }
}
