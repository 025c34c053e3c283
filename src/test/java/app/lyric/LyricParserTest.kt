/*
 * Parses an LRC sample with tag lines and per-word timings. It checks the line texts, start times
 * and end times, then the binary-search effect that picks the line shown at a position given in
 * seconds.
 */
package app.lyric

import androidx.compose.runtime.mutableIntStateOf
import app.ui.lambdas.BinarySearchIndexEffect
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LyricParserTest {
    // The stub server's LRC shape: tag lines, then [mm:ss.xx] lines with <startMs,durMs> per word.
    private val lrc = "[ti:晨光]\n[ar:林小夏]\n" +
        "[00:00.50]<500,2000>清晨<2500,2000>的光\n" +
        "[00:04.50]<4500,2000>风把<6500,2000>昨夜\n" +
        "[00:08.50]我在路口等你回来\n"

    @Test
    fun parsesLinesAndWordTimings() {
        val lines = LyricParser.parseLrcm(lrc)
        assertEquals(3, lines.size)
        assertEquals("清晨的光", lines[0].text())
        assertEquals(listOf(0.5, 2.5), lines[0].words.map { it.startTime })
        assertEquals(4.5, lines[0].end, 1e-9)
        assertTrue(lines[1].hasWordTiming)
        // An untimed last line lasts 3 seconds.
        assertEquals(8.5, lines[2].startTime, 1e-9)
        // The last line has no word timings and no next line, so its end is its start plus 3
        // seconds: 8.5 + 3 = 11.5.
        assertEquals(11.5, lines[2].end, 1e-9)
    }

    @Test
    fun cardFindsTheLineAtAPosition() {
        val lines = LyricParser.parseLrcm(lrc)
        val current = mutableIntStateOf(-1)
        BinarySearchIndexEffect(lines, 5.0, current, null).invokeSuspend(Unit)
        assertEquals(1, current.intValue)
        BinarySearchIndexEffect(lines, 0.2, current, null).invokeSuspend(Unit)
        assertEquals(-1, current.intValue)
    }
}
