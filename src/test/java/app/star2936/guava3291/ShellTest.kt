package app.star2936.guava3291

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import app.star2936.guava3291.AppStart.Companion.click
import app.star2936.guava3291.AppStart.Companion.launch
import app.star2936.guava3291.AppStart.Companion.type
import app.star2936.guava3291.AppStart.Companion.waitFor
import app.star2936.guava3291.state.AuthManager
import app.star2936.guava3291.state.NotificationBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** Shell jobs from the app's start: login by e-mail code, deep link, lifecycle observer. */
@RunWith(RobolectricTestRunner::class)
class ShellTest {

    /** Sends a code to [email] and logs in with the code the server generated for it. */
    private fun logIn(activity: MainActivity, email: String) {
        type(activity, 0, email)
        click(activity, "获取验证码")
        val end = System.currentTimeMillis() + 10_000
        while (StubServer.store.emailCodes[email] == null && System.currentTimeMillis() < end) Thread.sleep(50)
        val code = StubServer.store.emailCodes[email]?.first ?: error("server made no code for $email")
        type(activity, 1, code)
        click(activity, "登录 / 注册")
    }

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
    fun deepLinkBeforeLoginWaitsForLogin() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("liuyingmusic://track/t1"))
        val activity = launch(intent).get()
        assertEquals("t1", activity.pendingTrackId)
        waitFor(activity) { "登录 / 注册" in it }
        logIn(activity, "deeplink-test@example.com")
        waitFor(activity) { activity.pendingTrackId == null && "发现" in it }
    }

    @Test
    fun lifecycleObserverRunsOnStartAndStop() {
        val activity = launch().get()
        val registry = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        assertTrue(registry.observerCount >= 1)
        waitFor(activity) { "登录 / 注册" in it }
        logIn(activity, "lifecycle-test@example.com")
        waitFor(activity) { "发现" in it }
        // Stop first, so the start below is dispatched whatever state earlier tests left.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        // On start the unread count is fetched from the server (NotificationsRefresh).
        NotificationBus.setUnread(-1)
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        waitFor(activity) { NotificationBus.unreadCount.value >= 0 }
    }
}
