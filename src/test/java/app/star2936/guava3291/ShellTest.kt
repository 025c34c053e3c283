package app.star2936.guava3291

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ProcessLifecycleOwner
import app.star2936.guava3291.AppStart.Companion.all
import app.star2936.guava3291.AppStart.Companion.click
import app.star2936.guava3291.AppStart.Companion.dialogTexts
import app.star2936.guava3291.AppStart.Companion.launch
import app.star2936.guava3291.AppStart.Companion.loggedIn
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
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.Request
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import app.star2936.guava3291.state.NetworkMonitor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import stubserver.NotifRec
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
        val activity = loggedIn("login-test@example.com")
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
        val activity = loggedIn("late401-test@example.com")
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
        val activity = loggedIn("tabs-test@example.com")
        click(activity, "社区")
        // The tab label and the community top bar.
        waitFor(activity) { it.count { t -> t == "社区" } >= 2 }
        // The compose button (its icon's description) opens the composer sub-page.
        clickIcon(activity, "发动态")
        waitFor(activity) { "选板块" in it }
    }

    /** Clicks the button whose icon is described as [description]. */
    private fun clickIcon(activity: MainActivity, description: String) {
        fun SemanticsNode.shows(): Boolean = description in config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() || children.any { it.shows() }
        nodes(activity).last { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.shows() }.config[SemanticsActions.OnClick].action!!.invoke()
        AppStart.step()
    }

    @Test
    fun homeTabOpensTheSidebarWhoseDailyListPlays() {
        val activity = loggedIn("sidebar-test@example.com")
        click(activity, "首页")
        clickIcon(activity, "收听模式")
        waitFor(activity) { "场景电台" in it }
        click(activity, "每日推荐")
        // The daily list plays and the sidebar closes.
        waitFor(activity) { "场景电台" !in it && PlayerManager.queue.value.let { q -> q.isNotEmpty() && q.all { t -> t.recRoute == "daily" } } }
    }

    @Test
    fun aNotificationIsDeletedFromTheListAndTheServer() {
        val activity = loggedIn("notif-delete@example.com")
        val me = AuthManager.currentUserValue!!.id
        StubServer.store.notifications.getOrPut(me) { mutableListOf() } +=
            NotifRec("n-del", "follow", null, null, "u2", "小夏", "关注了你", null, 0.0)
        click(activity, "我的")
        waitFor(activity) { "作品" in it }
        clickIcon(activity, "消息")
        waitFor(activity) { "关注了你" in it }
        click(activity, "删除")
        waitFor(activity) { "关注了你" !in it && StubServer.store.notifications[me].isNullOrEmpty() }
    }

    @Test
    fun minePageOpensTheMemberCentreWhosePayAnswersUnpaid() {
        val activity = loggedIn("member-test@example.com")
        click(activity, "我的")
        waitFor(activity) { "作品" in it }
        clickIcon(activity, "会员中心")
        waitFor(activity) { "年卡" in it }
        click(activity, "VIP")
        click(activity, "年卡")
        // The pay button carries the server's price for the chosen tier and term.
        val pay = "¥%.0f 立即开通 VIP".format(runBlocking { Api.memberPricing() }.price("vip", "year"))
        waitFor(activity) { pay in it }
        // The agreement starts checked: unchecked, pay only asks for it; checked again, the order answers unpaid.
        click(activity, "已阅读并同意《会员服务协议》")
        click(activity, pay)
        waitFor(activity) { dialogTexts().any { t -> "请先阅读并同意《会员服务协议》" in t } }
        click(activity, "已阅读并同意《会员服务协议》")
        click(activity, pay)
        waitFor(activity) { dialogTexts().any { t -> "支付暂未开放" in t } }
        assertTrue(AuthManager.currentUserValue?.member.isNullOrEmpty())
    }

    @Test
    fun discoverButtonsCoverNothingOfThePage() {
        val activity = loggedIn("discover-buttons@example.com")
        click(activity, "发现")
        waitFor(activity) { it.any { t -> t.startsWith("今日心情") } }
        val shown = nodes(activity)
        val buttons = shown.filter { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.all().any { c ->
            c.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { it == "搜索" || it == "AI" } } }
        // The weather card's text and its refresh icon (the topmost control that shows nothing).
        val card = shown.filter { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.startsWith("今日心情") } } +
            shown.filter { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.all().none { c ->
                c.config.getOrNull(SemanticsProperties.Text) != null || c.config.getOrNull(SemanticsProperties.ContentDescription) != null } }
                .minBy { it.boundsInWindow.top }
        assertEquals(2, buttons.size)
        assertTrue(buttons.none { b -> card.any { it.boundsInWindow.overlaps(b.boundsInWindow) } })
    }

    @Test
    fun aCrashAfterARecreateIsReportedOnceAndPassedOn() {
        val passedOn = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> if (e.message == "crash after a rotation") passedOn += e }
        val controller = launch()
        waitFor(controller.get()) { "登录 / 注册" in it }
        // A rotation: MainActivity is created again.
        controller.recreate()
        val crash = IllegalStateException("crash after a rotation")
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)
        assertEquals(listOf<Throwable>(crash), passedOn)
        waitFor(controller.get()) { StubServer.store.logs.any { "crash after a rotation" in it } }
        assertEquals(1, StubServer.store.logs.count { "crash after a rotation" in it })
    }

    @Test
    fun losingTheNetworkShowsTheOfflineViewAndItsReturnResumes() {
        val activity = loggedIn("offline-test@example.com")
        click(activity, "首页")
        // On a network with the internet the app is online.
        val cm = activity.getSystemService(ConnectivityManager::class.java)!!
        val network = cm.activeNetwork!!
        shadowOf(cm).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET); shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        waitFor(activity) { !NetworkMonitor.isOffline.value }
        // The network goes altogether (no active network), and the track asked for meanwhile can't be reached
        // (a dead address in the URL pool stands for the lost connection).
        shadowOf(cm).setActiveNetworkInfo(null)
        shadowOf(cm).networkCallbacks.forEach { it.onLost(network) }
        // A track the player holds no item for, so it is loaded rather than stepped to.
        val held = (0 until PlayerManager.player.mediaItemCount).map { PlayerManager.player.getMediaItemAt(it).mediaId }
        val track = runBlocking { Api.track(StubServer.store.tracks.keys.first { it !in held }) }
        val key = PlayerManager.poolKey(track.id, false)
        PlayerManager.signedURLPool[key] = "http://127.0.0.1:1/dead.wav"
        PlayerManager.applyFiniteList(track, emptyList())
        waitFor(activity) { "网络未连接" in it && "网络恢复后自动续播" in it }
        // Its one automatic retry, still without the network, fails too (the pool's address is taken, the track failed).
        PlayerManager.signedURLPool[key] = "http://127.0.0.1:1/dead.wav"
        waitFor(activity) { PlayerManager.signedURLPool[key] == null && PlayerManager.loadFailed.value }
        // The network comes back: the card plays the track again.
        shadowOf(cm).setActiveNetworkInfo(cm.getNetworkInfo(network))
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(network) }
        waitFor(activity) { !PlayerManager.loadFailed.value && PlayerManager.player.playWhenReady && "网络未连接" !in it }
    }

    @Test
    fun updateCheckShowsTheServersVersion() {
        val activity = launch().get()
        // The stub's check-update offers its seeded version to this build (version code 67).
        val version = StubServer.store.seed["update"]!!.jsonObject["versionName"]!!.jsonPrimitive.content
        waitFor(activity) { dialogTexts().any { t -> version in t } }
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
        val activity = loggedIn("home-test@example.com")
        click(activity, "首页")
        // The pager's track is one of the server's and play is requested.
        waitFor(activity) { PlayerManager.current?.id in StubServer.store.tracks && PlayerManager.player.playWhenReady }
    }

    @Test
    fun aCardsLikeStaysAfterLeavingTheTab() {
        val activity = loggedIn("card-like@example.com")
        click(activity, "首页")
        waitFor(activity) { it.any { t -> t.startsWith("0:") } }
        // Paused (from the notification, say), the card stays on its track.
        PlayerManager.pausePlayback()
        val id = PlayerManager.current!!.id
        val me = AuthManager.currentUserValue!!.id
        waitFor(activity) { PlayerManager.current?.id == id }
        click(activity, "点赞")
        waitFor(activity) { id in StubServer.store.likes[me].orEmpty() }
        val liked = AppStart.texts(activity)
        assertTrue(liked.toString(), "${StubServer.store.likes.values.count { id in it }}" in liked)
        click(activity, "发现")
        waitFor(activity) { it.any { t -> t.startsWith("今日心情") } }
        click(activity, "首页")
        // Back on the tab, the card shows what it showed before leaving: the like and the server's count.
        waitFor(activity) { it == liked }
    }

    @Test
    fun theTrackMenuAddsTheTrackToAPlaylist() {
        val activity = launch().get()
        waitFor(activity) { "登录 / 注册" in it }
        logIn(activity, "menu-add@example.com")
        val playlist = runBlocking { Api.createPlaylist("通勤", "") }
        waitFor(activity) { "首页" in it }
        click(activity, "首页")
        waitFor(activity) { it.any { t -> t.startsWith("0:") } }
        PlayerManager.pausePlayback()
        val id = PlayerManager.current!!.id
        click(activity, "⋮")
        waitFor(activity) { "添加到歌单" in it }
        click(activity, "添加到歌单")
        waitFor(activity) { "通勤" in it }
        click(activity, "通勤")
        waitFor(activity) { StubServer.store.playlists.getValue(playlist.id).trackIds == listOf(id) && ShadowToast.getTextOfLatestToast() == "已添加到歌单" }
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
