package app.ui.lambdas

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import app.star2936.guava3291.data.StubSession
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.state.LocalPlayHistory
import app.star2936.guava3291.state.PlayerManager
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The card's progress bar: a tap seeks the player to that spot. */
@RunWith(RobolectricTestRunner::class)
class SeekBarTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = StubSession.around(compose)

    @org.junit.After
    fun tearDown() = StubSession.stopPlayer()

    @Test
    fun tapSeeksToTheSpot() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val wav = StubSession.silentWav(File(app.cacheDir, "seek.wav"))
        val t = Track("seek-t", "Seek")
        PlayerManager.init(app)
        LocalPlayHistory.init(app)
        // A local file in the signed-URL pool, as a prefetch would leave it.
        PlayerManager.signedURLPool[PlayerManager.poolKey(t.id, false)] = "file://" + wav.absolutePath
        // Loaded without playing, as a restored session that wasn't playing: the position stays where the seek puts it
        // (a playing track on Robolectric's audio track runs to its end at once).
        PlayerManager.queue.value = listOf(t)
        PlayerManager.currentIndex.value = 0
        PlayerManager.playCurrent(autoPlay = false)
        StubSession.waitForPlayer { PlayerManager.player.duration > 0 }
        compose.setContent { PlayerProgressBar(null, {}, true) }
        compose.onRoot().performTouchInput { click(Offset(width * 0.75f, 14.dp.toPx())) }  // on the 28 dp bar row
        StubSession.waitForPlayer { PlayerManager.player.currentPosition > 14_000 }
        assertTrue("at ${PlayerManager.player.currentPosition}", PlayerManager.player.currentPosition in 14_000..16_000)
    }
}
