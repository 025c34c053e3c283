package app.star2936.guava3291.ui.playlists

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.state.PlayerManager
import jaldero.LoadTracksCoroutine
import jaldero.RemoveTrackAction
import kotlinx.coroutines.launch
import palette.AppColors

/** One playlist's tracks: tapping a row plays the playlist as a finite list, "移除" removes the track. */
@Composable
fun PlaylistDetailScreen(playlistId: String, playlistName: String, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val tracks = remember { mutableStateOf<List<Track>>(emptyList()) }
    val loading = remember { mutableStateOf(true) }
    LaunchedEffect(playlistId) {
        try {
            LoadTracksCoroutine(playlistId, tracks, loading)(this)
        } catch (e: Exception) {
        }
    }
    Column(Modifier.fillMaxSize()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBack) { Text("返回", color = AppColors.textPrimary) }
            Text(playlistName, color = AppColors.textPrimary, fontSize = 17.sp, maxLines = 1)
        }
        LazyColumn(Modifier.fillMaxSize()) {
            items(tracks.value, key = { it.id }) { track ->
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clickable { PlayerManager.applyFiniteList(track, tracks.value) }
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(Modifier.weight(1f)) {
                        Text(track.title, color = AppColors.textPrimary, fontSize = 14.sp, maxLines = 1)
                        Text(track.displayAuthor, color = AppColors.textSecondary, fontSize = 12.sp, maxLines = 1)
                    }
                    TextButton(onClick = { scope.launch { RemoveTrackAction(playlistId, track, context, tracks)() } }) {
                        Text("移除", color = AppColors.textSecondary)
                    }
                }
            }
        }
    }
}
