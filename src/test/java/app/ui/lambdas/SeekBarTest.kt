package app.ui.lambdas

import android.content.ComponentName
import androidx.activity.ComponentActivity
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
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.RandomAccessFile

/** The card's progress bar: a tap seeks the player to that spot. */
@RunWith(RobolectricTestRunner::class)
class SeekBarTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            StubSession.server()
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }).around(compose)

    @org.junit.After
    fun tearDown() {
        // Nothing started here (history writes, prefetches) may run on into another test class.
        StubSession.stopPlayer()
    }

    @Test
    fun tapSeeksToTheSpot() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val wav = silentWav(File(app.cacheDir, "seek.wav"), 20)
        val t = Track("seek-t", "Seek")
        // Another test class in this JVM may have left a player and its jobs running.
        StubSession.stopPlayer()
        PlayerManager.init(app)
        LocalPlayHistory.init(app)
        // A local file in the signed-URL pool, as a prefetch would leave it.
        PlayerManager.signedURLPool[PlayerManager.poolKey(t.id, false)] = "file://" + wav.absolutePath
        PlayerManager.play(t, listOf(t))
        waitFor { PlayerManager.player.duration > 0 }
        // Paused, the position stays where the seek puts it.
        PlayerManager.player.pause()
        PlayerManager.isBuffering.value = false
        compose.setContent { PlayerProgressBar(null, {}, true) }
        compose.onRoot().performTouchInput { click(Offset(width * 0.75f, 14.dp.toPx())) }  // on the 28 dp bar row
        waitFor { PlayerManager.player.currentPosition > 14_000 }
        assertTrue("at ${PlayerManager.player.currentPosition}", PlayerManager.player.currentPosition in 14_000..16_000)
    }

    /** The player's own thread runs on Robolectric's clock: advance it while waiting. */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10)); Thread.sleep(10)
        }
    }

    private fun silentWav(f: File, seconds: Int): File {
        val rate = 8000
        val n = rate * seconds
        RandomAccessFile(f, "rw").use { out ->
            out.setLength(0)
            val bb = java.nio.ByteBuffer.allocate(44 + n * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN)
            bb.put("RIFF".toByteArray()).putInt(36 + n * 2).put("WAVE".toByteArray())
            bb.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
            bb.put("data".toByteArray()).putInt(n * 2)
            out.write(bb.array())
        }
        return f
    }
}
