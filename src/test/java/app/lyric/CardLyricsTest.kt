package app.lyric

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import app.star2936.guava3291.data.StubSession
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.state.PlayerManager
import app.ui.lambdas.rememberLyrics
import app.ui.lambdas.rememberProgressState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home card shows the seeded track's lyric lines from the server, and its current line follows playback. */
@RunWith(RobolectricTestRunner::class)
class CardLyricsTest {
    private val compose = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules: RuleChain = StubSession.around(compose)

    @After
    fun tearDown() = StubSession.stopPlayer()

    /** The lines the card's canvas draws: each drawText call (a filled line is drawn twice). */
    private fun drawnLines(): List<String> {
        compose.waitForIdle()
        val view = compose.activity.window.decorView
        val canvas = Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888))
        view.draw(canvas)
        val shadow = shadowOf(canvas)
        return (0 until shadow.textHistoryCount).map { shadow.getDrawnTextEvent(it).text.toString() }
            .filter { it.any { c -> c in '\u4e00'..'\u9fff' } }
    }

    @Test
    fun seededLinesShowAndFollowProgress() {
        PlayerManager.duration.value = 20.0
        PlayerManager.progress.value = 0.01
        // The card's lyric area as PlayerCard builds it (its icons can't be drawn on Robolectric's legacy canvas).
        compose.setContent { LyricsPane(rememberLyrics(Track("t1", "晨光").id), rememberProgressState(true), 20.0) }
        compose.waitUntil(15000) { "清晨的光落在窗台" in drawnLines() }
        // Before the first line starts, it sits in the middle row with the next one below.
        assertEquals(listOf("清晨的光落在窗台", "风把昨夜轻轻吹开"), drawnLines())
        // At 9 s (line 3 is current) the previous, current and next line show.
        PlayerManager.progress.value = 0.45
        compose.waitUntil(15000) { "我在路口等你回来" in drawnLines() }
        val drawn = drawnLines().map { it.trim() }
        assertEquals(listOf("风把昨夜轻轻吹开", "我在路口等你回来", "一首歌 一整个夏天"), drawn.distinct())
        // The current line is drawn filled over its plain text; the next one only plain.
        assertEquals(2, drawn.count { it == "我在路口等你回来" })
        assertEquals(1, drawn.count { it == "一首歌 一整个夏天" })
    }
}
