package app.star2936.guava3291

import app.star2936.guava3291.AppStart.Companion.click
import app.star2936.guava3291.AppStart.Companion.launch
import app.star2936.guava3291.AppStart.Companion.logIn
import app.star2936.guava3291.AppStart.Companion.swipe
import app.star2936.guava3291.AppStart.Companion.waitFor
import app.star2936.guava3291.data.StubSession
import app.star2936.guava3291.state.AuthManager
import app.star2936.guava3291.state.PlayerManager
import android.media.AudioTrack
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack
import stubserver.StubServer

/** Background jobs from the app's start: log and behaviour reports (ShellTest has the crash report and the offline card). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RealTimeAudioTrack::class])
class BackgroundJobsTest {

    @Test
    fun launchPlayAndListenAreReported() {
        StubSession.server()
        val launches = StubServer.store.logs.count { "App 冷启动" in it }
        val activity = launch().get()
        // MainActivity's launch log reaches the server's log report (ShellTest checks a crash's).
        waitFor(activity) { StubServer.store.logs.count { "App 冷启动" in it } > launches }
        logIn(activity, "reports@t.example")
        waitFor(activity) { "首页" in it }
        click(activity, "首页")
        // Turning the pager's page plays the next track, reported as played; turning again once it has been
        // listened to a while reports the listen.
        waitFor(activity) { PlayerManager.current != null }
        val played = StubServer.store.tracks.values.sumOf { it.playCount }
        swipe(activity, 0.7f, 0.1f)
        waitFor(activity) { StubServer.store.tracks.values.sumOf { it.playCount } > played && PlayerManager.listen.listenedSeconds >= 1 }
        swipe(activity, 0.7f, 0.1f)
        val me = AuthManager.currentUser.value!!.id
        waitFor(activity) { (StubServer.store.listenSeconds[me] ?: 0.0) > 0 }
    }
}

/**
 * Robolectric's audio track counts every frame written as played, so a track can run to its end as fast as it
 * loads until the player starts timing it: here the frames play out as the time while it plays allows.
 */
@Implements(AudioTrack::class)
class RealTimeAudioTrack : ShadowAudioTrack() {
    @RealObject private lateinit var track: AudioTrack
    private var playedNanos = 0L
    private var playingSince = 0L

    @Implementation
    override fun getPlaybackHeadPosition(): Int {
        val now = System.nanoTime()
        if (playingSince != 0L) playedNanos += now - playingSince
        playingSince = if (track.playState == AudioTrack.PLAYSTATE_PLAYING) now else 0L
        return minOf(super.getPlaybackHeadPosition().toLong(), playedNanos * track.sampleRate / 1_000_000_000).toInt()
    }

    @Implementation
    override fun flush() { super.flush(); playedNanos = 0 }
}
