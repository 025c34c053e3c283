package app.star2936.guava3291.ui.notifications

import app.star2936.guava3291.AppStart.Companion.launch
import app.star2936.guava3291.AppStart.Companion.logIn
import app.star2936.guava3291.AppStart.Companion.waitFor
import app.star2936.guava3291.MainActivity
import app.star2936.guava3291.state.AuthManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** Notifications from the app's start: the push socket, the unread count, official notices. */
@RunWith(RobolectricTestRunner::class)
class NotificationsFromStartTest {
    private fun loggedIn(email: String): MainActivity {
        val activity = launch().get()
        waitFor(activity) { "登录 / 注册" in it }
        logIn(activity, email)
        waitFor(activity) { "我的" in it }
        return activity
    }

    @Test
    fun loggingInConnectsThePushSocket() {
        val activity = loggedIn("push-login@example.com")
        waitFor(activity) { StubServer.online(AuthManager.currentUserValue!!.id) }
    }
}
