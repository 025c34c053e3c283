package app.star2936.guava3291.ui.playlists

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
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
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.data.Track
import jaldero.LoadTracksCoroutine
import jaldero.PlaylistsLazyContent
import palette.AppColors

/** One playlist's tracks: tapping a row plays the playlist as a finite list, the "移除" icon removes the track. */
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
        // The track rows (PlaylistsLazyContent kind 0): cover, title, singer, delete icon
        @Suppress("UNCHECKED_CAST")
        LazyColumn(
            Modifier.fillMaxSize(),
            content = remember(tracks, scope, playlistId, context) {
                PlaylistsLazyContent(tracks, scope, playlistId, context)
            } as LazyListScope.() -> Unit
        )
    }
}
