/*
 * Adds the add-to-playlist sheet's rows to a lazy list. playlistSelector emits one lazy item per
 * playlist, and each item is drawn by PlaylistItem with an AddTrackAction as its tap handler.
 */
package app.ui.lambdas

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.data.Playlist
import app.star2936.guava3291.data.Track
import jaldero.AddTrackAction
import kotlinx.coroutines.CoroutineScope
import palette.AppColors

/**
 * The add-to-playlist sheet's rows: one per playlist; a tap adds the track to it
 * (AddTrackAction → AddTrackTask: a toast, and the playlist marked in selected).
 */
internal fun LazyListScope.playlistSelector(
    playlists: MutableState<List<Playlist>>,
    selected: MutableState<Set<String>>,
    track: Track,
    onDone: () -> Unit,
    scope: CoroutineScope,
) {
    // Both the item count and the keys index this one snapshot of the list.
    val list = playlists.value
    // Rows are keyed by playlist id, so they keep their remembered action when playlists move. Two
    // playlists with the same id would give duplicate keys, which the lazy list rejects with an
    // exception.
    items(list.size, key = { list[it].id }) { idx ->
        val context = LocalContext.current
        // The action is remembered per playlist and track, so a recomposition reuses it. A changed
        // context, scope or selected state alone does not rebuild it.
        PlaylistItem(list[idx], remember(list[idx], track) { AddTrackAction(track, scope, list[idx].id, context, selected) as () -> Unit })
    }
}

/** One playlist row: its name and track count. */
@Composable
fun PlaylistItem(playlist: Playlist, onClick: () -> Unit) {
    // clickable comes before padding, so the whole padded row is the tap target.
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 12.dp)) {
        Text(playlist.name, color = AppColors.TextPrimary, fontSize = 15.sp)
        Text("${playlist.trackCount} 首", color = AppColors.TextSecondary, fontSize = 12.sp)
    }
}
