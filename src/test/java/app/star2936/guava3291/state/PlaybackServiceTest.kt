package app.star2936.guava3291.state

import android.app.Application
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.star2936.guava3291.data.StubSession
import app.star2936.guava3291.data.Track
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The background service: PlayerManager starts it, its notification drives the queue, a headset unplug pauses. */
@RunWith(RobolectricTestRunner::class)
class PlaybackServiceTest {
    @After
    fun tearDown() = StubSession.stopPlayer()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))

    private fun waitFor(cond: () -> Boolean) = StubSession.waitForPlayer(cond)

    @Test
    fun notificationControlsMoveTheQueueAndBecomingNoisyPauses() {
        StubSession.server()
        val app = ApplicationProvider.getApplicationContext<Application>()
        PlayerSession::class.java.getDeclaredField("prefs").apply { isAccessible = true }
            .set(PlayerSession, app.getSharedPreferences("player_session_service", Context.MODE_PRIVATE))
        LocalPlayHistory.init(app)
        PlayerManager.init(app)
        val a = Track("svc-a", "Service A")
        val b = Track("svc-b", "Service B")
        val wav = "file://" + StubSession.silentWav(File(app.cacheDir, "svc.wav")).absolutePath
        listOf(a, b).forEach { PlayerManager.signedURLPool[PlayerManager.poolKey(it.id, false)] = wav }
        // A finite list: no recommendations join the queue while the test runs.
        PlayerManager.applyFiniteList(a, listOf(a, b))
        idle()
        // Playing starts the service by its manifest name.
        val started = shadowOf(app).nextStartedService
        assertEquals(PlaybackService::class.java.name, started.component?.className)
        waitFor { PlayerManager.player.isPlaying }

        val controller = Robolectric.buildService(PlaybackService::class.java, started).create()
        val notification = shadowOf(controller.get()).lastForegroundNotification
        assertEquals(listOf("上一首", "暂停", "下一首"), notification.actions.map { it.title.toString() })

        // The notification's next button sends its intent back to the service.
        controller.get().onStartCommand(shadowOf(notification.actions[2].actionIntent).savedIntent, 0, 1)
        waitFor { PlayerManager.player.currentMediaItem?.mediaId == b.id && PlayerManager.currentIndex.value == 1 }
        assertEquals(1, PlayerManager.currentIndex.value)

        // Unplugging the headset pauses.
        waitFor { PlayerManager.player.isPlaying }
        app.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        idle()
        assertFalse(PlayerManager.player.playWhenReady)
        assertFalse(PlayerManager.isPlaying.value)
        controller.destroy()
    }
}
