package app.star2936.guava3291

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.media3.common.PlaybackException
import app.star2936.guava3291.AppStart.Companion.click
import app.star2936.guava3291.AppStart.Companion.launch
import app.star2936.guava3291.AppStart.Companion.logIn
import app.star2936.guava3291.AppStart.Companion.swipe
import app.star2936.guava3291.AppStart.Companion.waitFor
import app.star2936.guava3291.state.AuthManager
import app.star2936.guava3291.state.PlayerListener
import app.star2936.guava3291.state.PlayerManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubserver.StubServer

/** Background and support jobs from the app's start: log and behaviour reports, the network monitor's offline card. */
@RunWith(RobolectricTestRunner::class)
class BackgroundJobsTest {

    @Test
    fun launchCrashPlayAndListenAreReported() {
        val launches = StubServer.store.logs.count { "App 冷启动" in it }
        val activity = launch().get()
        // MainActivity's launch log and an uncaught exception on any thread reach the server's log report.
        waitFor(activity) { StubServer.store.logs.count { "App 冷启动" in it } > launches }
        Thread { throw IllegalStateException("后台线程崩溃") }.apply { start(); join() }
        waitFor(activity) { "crash/uncaught: 后台线程崩溃" in StubServer.store.logs }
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

    @Test
    fun offlineCardAndRetry() {
        val activity = launch().get()
        waitFor(activity) { "登录 / 注册" in it }
        logIn(activity, "offline@t.example")
        waitFor(activity) { "首页" in it }
        click(activity, "首页")
        waitFor(activity) { PlayerManager.current != null }
        PlayerManager.pausePlayback()
        // The default network loses its internet capability, then the track's load fails as the player reports it.
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val net = cm.activeNetwork!!
        fun internet(on: Boolean) = ShadowNetworkCapabilities.newInstance().let { caps ->
            if (on) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(cm).setNetworkCapabilities(net, caps)
            shadowOf(cm).networkCallbacks.forEach { it.onCapabilitiesChanged(net, caps) }
        }
        internet(false)
        PlayerListener().onPlayerError(PlaybackException("offline", null, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED))
        waitFor(activity) { "网络未连接" in it && "网络恢复后自动续播" in it }
        // Back online the card says the load failed; retry plays the track again.
        internet(true)
        waitFor(activity) { "加载失败" in it }
        val track = StubServer.store.track(PlayerManager.current!!.id)
        val plays = track.playCount
        click(activity, "重试")
        waitFor(activity) { "重试" !in it && track.playCount > plays }
    }
}
