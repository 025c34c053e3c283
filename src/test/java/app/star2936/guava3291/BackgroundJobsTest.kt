package app.star2936.guava3291

import app.star2936.guava3291.AppStart.Companion.click
import app.star2936.guava3291.AppStart.Companion.launch
import app.star2936.guava3291.AppStart.Companion.logIn
import app.star2936.guava3291.AppStart.Companion.swipe
import app.star2936.guava3291.AppStart.Companion.waitFor
import app.star2936.guava3291.data.StubSession
import app.star2936.guava3291.state.AuthManager
import app.star2936.guava3291.state.PlayerManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** Background jobs from the app's start: log and behaviour reports (ShellTest has the crash report and the offline card). */
@RunWith(RobolectricTestRunner::class)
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
