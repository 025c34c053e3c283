/*
 * Renders the body of a sheet for adding a track to a playlist. It shows a centred title, then
 * either a spinner or a lazy list filled by playlistSelector. Which one appears depends on
 * loading.value, so setting that state recomposes the sheet into the other branch. The playlists,
 * selected and scope arguments are not read here. They are passed unchanged to playlistSelector,
 * together with track and onDone.
 */
package app.ui.lambdas

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.data.Playlist
import app.star2936.guava3291.data.Track
import kotlinx.coroutines.CoroutineScope
import palette.AppColors

@Composable
internal fun AddToPlaylistSheetContent(
    loading: MutableState<Boolean>,
    playlists: MutableState<List<Playlist>>,
    selected: MutableState<Set<String>>,
    track: Track,
    onDone: () -> Unit,
    scope: CoroutineScope
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "添加到歌单",
                color = AppColors.TextPrimary,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
        // Reading loading.value here subscribes this composable to it, so the list replaces the
        // spinner as soon as the caller sets it to false.
        if (loading.value) {
            // Gives the loading state a fixed 200 dp area, so the spinner is centred in a box of
            // steady size.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    color = AppColors.Accent
                )
            }
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxWidth()
            ) {
                // All list items come from playlistSelector running in this LazyListScope; nothing
                // else is added to the list.
                playlistSelector(playlists, selected, track, onDone, scope)
            }
        }
    }
}
