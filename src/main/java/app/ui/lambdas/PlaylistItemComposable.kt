/*
 * Shows the playlist at idx as a PlaylistItem; a click launches addTrackToPlaylistTask in the
 * given scope, which calls onDone after the API call returns.
 */
package app.ui.lambdas

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.star2936.guava3291.data.Playlist
import app.star2936.guava3291.data.Track
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun LazyItemScope.PlaylistItemComposable(
    playlists: List<Playlist>,
    scope: CoroutineScope,
    track: Track,
    onDone: () -> Unit,
    idx: Int
) {
    // idx must be a valid index into playlists, or this throws.
    val pl = playlists[idx]

    // The click lambda is rebuilt only when scope, playlist, track or onDone changes.
    val onclick = remember<() -> Unit>(
        scope,
        pl,
        track,
        onDone
    ) {
        {
            scope.launch {
                addTrackToPlaylistTask(
                    pl,
                    track,
                    onDone
                )
            }
        }
    }
    PlaylistItem(pl, onclick)
}
