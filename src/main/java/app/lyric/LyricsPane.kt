/*
 * Draws the player card's lyrics on a Canvas three line-spacings tall. Two LaunchedEffects,
 * restarted when the lines or the position change, receive the shared line-index, last-line and
 * fade states. LyricLineDrawer then paints from those states and from word widths measured once
 * per line list and font size.
 */
package app.lyric

import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.lambdas.BinarySearchIndexEffect
import app.ui.lambdas.LyricLineDrawer
import app.ui.lambdas.ProgressAnimationEffect
import kotlinx.coroutines.CoroutineScope

/** The card's lyrics: the previous, current and next line, the current one filled word by word. */
@Suppress("UNCHECKED_CAST")
@Composable
fun LyricsPane(lines: List<LyricBlock>, positionSec: Double, duration: Double) {
    // Empty lyrics show a placeholder and return before any remember or effect runs.
    if (lines.isEmpty()) {
        Text("该歌曲暂无歌词", color = Color.White.copy(alpha = 0.5f), fontSize = 16.sp)
        return
    }
    // Keyed on lines, so a new song resets the index to -1, the before-first-line value the drawer
    // call checks.
    val currentLine = remember(lines) { mutableIntStateOf(-1) }
    val lastLine = remember(lines) { mutableIntStateOf(-1) }
    val fade = remember(lines) { mutableFloatStateOf(1f) }
    LaunchedEffect(lines, positionSec, block = BinarySearchIndexEffect(lines, positionSec, currentLine, null) as suspend CoroutineScope.() -> Unit)
    // This effect also has the current index as a key, so it restarts each time the line changes.
    LaunchedEffect(lines, positionSec, currentLine.intValue, block = ProgressAnimationEffect(positionSec, lines, currentLine, lastLine, fade, null) as suspend CoroutineScope.() -> Unit)

    // The font size in pixels for the current density; each row is 1.8 times it.
    val fontSize = with(LocalDensity.current) { 22.sp.toPx() }
    val lineSpacing = fontSize * 1.8f
    // Two anti-aliased paints, kept across recompositions and handed to the drawer.
    val paints = remember { arrayOf(Paint(Paint.ANTI_ALIAS_FLAG), Paint(Paint.ANTI_ALIAS_FLAG)) }
    // Measured per line list and font size rather than on every draw: one width list per line, one
    // width per word.
    val wordWidths = remember(lines, fontSize) {
        val measure = Paint().apply { textSize = fontSize }
        lines.map { line -> line.words.map { measure.measureText(it.text) } }
    }
    val current = currentLine.intValue
    // The height fits three rows plus 8 dp. For example, if 22 sp is 66 px, a row is 118.8 px and
    // the canvas is 356.4 px plus 8 dp.
    Canvas(Modifier.fillMaxWidth().height(with(LocalDensity.current) { (lineSpacing * 3).toDp() } + 8.dp)) {
        // The previous line sits above the current one; before the first line starts, the first
        // line shows in the middle row.
        LyricLineDrawer(
            if (current < 0) -1 else current - 1, lines, true, fade.floatValue, positionSec,
            lineSpacing, 0f, fontSize, paints, wordWidths, currentLine,
        ).invoke(this)
    }
}
