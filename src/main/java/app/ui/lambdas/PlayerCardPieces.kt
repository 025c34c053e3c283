/*
 * Small pieces of the player card: the lyric loading flag, a placeholder text, and a controls row
 * whose taps call PlayerManager's previous, toggle and next.
 */
package app.ui.lambdas

import androidx.compose.material3.Text
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.state.PlayerManager

/** The card's lyric loading flag. */
fun isLyricsLoading(loading: State<Boolean>): Boolean = loading.value

@Composable
fun LyricsLoadingPlaceholder(track: Track) {
    Text("歌词加载中…", color = Color.White.copy(alpha = 0.5f), fontSize = 16.sp)
}

/** Previous, play/pause and next. */
@Composable
fun PlaybackControls(track: Track, modifier: Modifier) {
    // collectAsState subscribes to the isPlaying flow, so the row recomposes whenever that value
    // changes.
    val playing = PlayerManager.isPlaying.collectAsState().value
    Row(modifier, horizontalArrangement = Arrangement.SpaceEvenly) {
        Text("⏮", Modifier.clickable { PlayerManager.previous() }, color = Color.White, fontSize = 26.sp)
        // Shows pause while playing and play otherwise. In both cases the tap calls toggle.
        Text(if (playing) "⏸" else "▶", Modifier.clickable { PlayerManager.toggle() }, color = Color.White, fontSize = 26.sp)
        Text("⏭", Modifier.clickable { PlayerManager.next() }, color = Color.White, fontSize = 26.sp)
    }
}
