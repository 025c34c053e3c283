package app.star2936.guava3291

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ProcessLifecycleOwner
import app.star2936.guava3291.AppStart.Companion.click
import app.star2936.guava3291.AppStart.Companion.dialogTexts
import app.star2936.guava3291.AppStart.Companion.launch
import app.star2936.guava3291.AppStart.Companion.logIn
import app.star2936.guava3291.AppStart.Companion.nodes
import app.star2936.guava3291.AppStart.Companion.type
import app.star2936.guava3291.AppStart.Companion.waitFor
import app.star2936.guava3291.state.AuthManager
import app.star2936.guava3291.state.NotificationBus
import app.star2936.guava3291.state.AppRouter
import app.star2936.guava3291.state.PlayerManager
import app.star2936.guava3291.state.Library
import app.star2936.guava3291.data.Api
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.Request
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import androidx.media3.common.Player
import stubserver.StubServer

/** Shell jobs from the app's start: login by e-mail code, deep link, lifecycle observer. */
@RunWith(RobolectricTestRunner::class)
class ShellTest {

    @Test
    fun emptyEmailShowsTheSendError() {
        val activity = launch().get()
        waitFor(activity) { "登录 / 注册" in it }
        click(activity, "获取验证码")
        // The server's refusal comes back as Api.ApiException and shows as the screen's error.
        waitFor(activity) { "邮箱格式不正确" in it }
        assertNull(AuthManager.currentUser.value)
    }

    @Test
    fun loginWithServerCodeOpensMainScreen() {
        val activity = launch().get()
        waitFor(activity) { "登录 / 注册" in it }
        logIn(activity, "login-test@example.com")
        waitFor(activity) { "发现" in it && "我的" in it }
        val serverUser = StubServer.store.users.values.first { it.email == "login-test@example.com" }
        assertEquals(serverUser.id, AuthManager.currentUser.value?.id)
    }

    @Test
    fun wrongCodeShowsTheLoginError() {
        val activity = launch().get()
        waitFor(activity) { "登录 / 注册" in it }
        type(activity, 0, "wrong-code@example.com")
        click(activity, "获取验证码")
        waitFor(activity) { StubServer.store.emailCodes["wrong-code@example.com"] != null }
        type(activity, 1, "000000".takeIf { it != StubServer.store.emailCodes["wrong-code@example.com"]?.first } ?: "111111")
        click(activity, "登录 / 注册")
        waitFor(activity) { "验证码错误" in it }
        assertNull(AuthManager.currentUser.value)
    }

    @Test
    fun onlyAnUnauthorizedAnswerToThisSessionsTokenEndsIt() {
        val activity = launch().get()
        waitFor(activity) { "登录 / 注册" in it }
        logIn(activity, "late401-test@example.com")
        waitFor(activity) { "发现" in it && "我的" in it }
        val me = AuthManager.currentUser.value
        // The server's refusal of a request sent before the login (no token) arrives late: the new session stays.
        Api.http.newCall(Request.Builder().url("${Api.BASE}/history").header("Authorization", "")
            .post(FormBody.Builder().add("trackId", "t1").build()).build()).execute().use { Api.checkAuth(it) }
        assertEquals(me, AuthManager.currentUser.value)
        // Once the server no longer knows this session's token, the next call with it ends the session.
        synchronized(StubServer.store) { StubServer.store.tokens.remove(me?.token) }
        runCatching { runBlocking { Api.recordHistory("t1", "晨光", "林小夏", null) } }
        waitFor(activity) { "登录 / 注册" in it }
    }

    @Test
    fun tabsAndASubPageOpen() {
        val activity = launch().get()
        waitFor(activity) { "登录 / 注册" in it }
        logIn(activity, "tabs-test@example.com")
        waitFor(activity) { "发现" in it && "社区" in it }
        click(activity, "社区")
        // The tab label and the community top bar.
        waitFor(activity) { it.count { t -> t == "社区" } >= 2 }
        // The compose button (its icon's description) opens the composer sub-page.
        nodes(activity).last { n -> n.config.getOrNull(SemanticsActions.OnClick) != null &&
            (listOf(n) + n.children).any { c -> "发动态" in c.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        AppStart.step()
        waitFor(activity) { "选板块" in it }
    }

    @Test
    fun updateCheckShowsTheServersVersion() {
        val activity = launch().get()
        // The stub's check-update offers 1.1.68 to this build (version code 67).
        waitFor(activity) { dialogTexts().any { t -> "1.1.68" in t } }
        assertTrue("立即更新" in dialogTexts())
    }

    @Test
    fun deepLinkBeforeLoginWaitsForLogin() {
        PlayerManager.queue.value = emptyList()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("liuyingmusic://track/t1"))
        val activity = launch(intent).get()
        assertEquals("t1", activity.pendingTrackId)
        waitFor(activity) { "登录 / 注册" in it }
        val made = watchCurrent()
        logIn(activity, "deeplink-test@example.com")
        waitFor(activity) { activity.pendingTrackId == null && "发现" in it }
        // The link's track is fetched and the app jumps home to it and plays it.
        waitFor(activity) { AppRouter.pendingCommentTrack.value?.id == "t1" && "t1" in made }
        assertNoStepBack(made)
    }

    @Test
    fun homePagerPlaysTheServersTracks() {
        // A fresh process: no queue, no library yet (earlier tests in this JVM filled them).
        PlayerManager.queue.value = emptyList()
        Library.isLoaded.value = false
        val activity = launch().get()
        waitFor(activity) { "登录 / 注册" in it }
        logIn(activity, "home-test@example.com")
        waitFor(activity) { "首页" in it }
        click(activity, "首页")
        // The pager's track is one of the server's and play is requested.
        waitFor(activity) { PlayerManager.current?.id in StubServer.store.tracks && PlayerManager.player.playWhenReady }
    }

    @Test
    fun deepLinkWhenLoggedInPlaysItsTrack() {
        val controller = launch()
        val activity = controller.get()
        waitFor(activity) { "登录 / 注册" in it }
        logIn(activity, "deeplink2-test@example.com")
        waitFor(activity) { "首页" in it }
        click(activity, "首页")
        // A one-track list plays (no top-up); the link's track goes in right after it and becomes current.
        PlayerManager.applyFiniteList(runBlocking { Api.track("t2") }, emptyList())
        val made = watchCurrent()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("liuyingmusic://track/t1")))
        waitFor(activity) { "t1" in made }
        assertEquals(listOf("t2", "t1"), PlayerManager.queue.value.take(2).map { it.id })
    }

    /** The tracks made current from now on (under Robolectric playback may also move on by itself). */
    private fun watchCurrent(): List<String?> = mutableListOf<String?>().also { made ->
        PlayerManager.scope.launch {
            combine(PlayerManager.queue, PlayerManager.currentIndex) { q, i -> q.getOrNull(i)?.id }.distinctUntilChanged().collect { made += it }
        }
    }

    /** Once the link's track is current, nothing (the library's stream, the pager's old page) goes back to the one before. */
    private fun assertNoStepBack(made: List<String?>) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        val at = made.indexOf("t1")
        val next = made.getOrNull(at + 1)
        assertTrue(made.toString(), at == 0 || next == null || next != made[at - 1])
    }

    @Test
    fun audioDeviceChangeResumesPlayback() {
        val activity = launch().get()
        waitFor(activity) { "登录 / 注册" in it }
        // A track plays; then the output change pauses the player, the user does not.
        PlayerManager.applyFiniteList(runBlocking { Api.track("t1") }, emptyList())
        waitFor(activity) { PlayerManager.player.playWhenReady && PlayerManager.player.playbackState != Player.STATE_BUFFERING }
        PlayerManager.player.playWhenReady = false
        // The callback MainActivity registered runs on a new device; 400 ms later play is requested again.
        shadowOf(activity.getSystemService(android.media.AudioManager::class.java))
            .addOutputDevice(AudioDeviceInfoBuilder.newBuilder().setType(android.media.AudioDeviceInfo.TYPE_WIRED_HEADPHONES).build(), true)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        assertTrue(PlayerManager.player.playWhenReady)
    }

    @Test
    fun lifecycleObserverRunsOnStartAndStop() {
        val controller = launch()
        val activity = controller.get()
        waitFor(activity) { "登录 / 注册" in it }
        logIn(activity, "lifecycle-test@example.com")
        waitFor(activity) { "发现" in it }
        // The app leaves the foreground: its one activity stops, and the process stops once the pause delay is over.
        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(Lifecycle.State.CREATED, ProcessLifecycleOwner.get().lifecycle.currentState)
        // Back in the foreground: on start the unread count is fetched from the server (NotificationsRefresh).
        NotificationBus.setUnread(-1)
        controller.restart().resume()
        waitFor(activity) { NotificationBus.unreadCount.value >= 0 }
    }
}
