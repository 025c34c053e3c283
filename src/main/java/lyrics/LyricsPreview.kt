package lyrics

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import app.lyric.LyricBlock
import app.lyric.LyricsPane
import app.star2936.guava3291.state.PlayerManager

/** The card's lyric lines at [positionSec]: the lyric pane's middle (current) line, centred in the preview's height. */
@Composable
fun LyricsPreview(lines: List<LyricBlock>, positionSec: Double, modifier: Modifier?) {
    Box((modifier ?: Modifier).fillMaxSize().wrapContentHeight(unbounded = true)) {
        LyricsPane(lines, positionSec, PlayerManager.duration.value)
    }
}

/** Shown when the track has no lyric lines. */
@Composable
fun NoLyricsPlaceholder(author: String, modifier: Modifier?) {
    Text("该歌曲暂无歌词", modifier ?: Modifier, color = Color.White.copy(alpha = 0.5f), fontSize = 16.sp)
}
