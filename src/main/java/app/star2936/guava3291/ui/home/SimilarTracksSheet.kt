/*
 * Shows tracks similar to the given one in a bottom sheet and plays the one picked. The loading
 * flag and the result list are two remembered states handed to SimilarTracksLoader inside a
 * LaunchedEffect keyed on track.id. The body checks those states in order: a spinner while
 * loading, a message when nothing came back, and otherwise a list built from the tracks inside the
 * SimilarTrack results. Picking a row closes the sheet first and then starts playback.
 */
package app.star2936.guava3291.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.data.SimilarTrack
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.state.PlayerManager
import app.ui.lambdas.SimilarTracksLoader
import palette.AppColors

/**
 * The track menu's "相似歌曲" sheet: loads Api.similar through SimilarTracksLoader; picking a track
 * hides the sheet and plays it with the similar list as the queue (as MultiActionLambda case 0 does).
 * (The older generation's content, ComposeContentLambda branch 0, shares a class with screens that
 * don't compile yet.)
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SimilarTracksSheet(track: Track, onDismiss: () -> Unit) {
    // Starts as true, so the spinner shows before the loader has done anything.
    val loading = remember { mutableStateOf(true) }
    val items = remember { mutableStateOf<List<SimilarTrack>>(emptyList()) }
    // Keyed on track.id, so a new track starts the effect again. The states are not keyed, so old
    // results stay on screen until something replaces them.
    LaunchedEffect(track.id) { SimilarTracksLoader(track, loading, items) }
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = AppColors.sheetBackground) {
        Column(Modifier.fillMaxWidth().padding(bottom = 24.dp)) {
            Text("相似歌曲", color = AppColors.titleColor, fontSize = 17.sp, fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(horizontal = 20.dp))
            // maxLines = 1 keeps a long title to a single line under the heading.
            Text("听起来像《${track.title}》", color = AppColors.subtitleColor, fontSize = 12.sp, maxLines = 1,
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 4.dp))
            // loading is checked first, so the empty message appears only after loading has become
            // false. The list is capped at 420 dp and scrolls past that.
            when {
                loading.value -> CircularProgressIndicator(Modifier.padding(24.dp), AppColors.accent)
                items.value.isEmpty() -> Text("暂时没有相似歌曲", color = AppColors.hintColor, fontSize = 15.sp,
                    modifier = Modifier.padding(20.dp))
                else -> LazyColumn(Modifier.fillMaxWidth().heightIn(max = 420.dp)) {
                    // The same unwrapped list provides both the rows and the queue passed to play.
                    val tracks = items.value.map { it.track }
                    // Rows are keyed by track id.
                    items(tracks, key = { it.id }) { t ->
                        Column(Modifier.fillMaxWidth().clickable {
                            // onDismiss runs before play: the sheet is asked to close, and then t
                            // starts with the whole similar list as its queue.
                            onDismiss()
                            PlayerManager.play(t, tracks)
                        }.padding(horizontal = 20.dp, vertical = 10.dp)) {
                            Text(t.title, color = AppColors.TextPrimary, fontSize = 15.sp, maxLines = 1)
                            Text(t.displayAuthor, color = AppColors.TextSecondary, fontSize = 12.sp, maxLines = 1)
                        }
                    }
                }
            }
        }
    }
}
