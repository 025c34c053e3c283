package app.star2936.guava3291.ui.notifications

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.star2936.guava3291.AppStart.Companion.all
import app.star2936.guava3291.AppStart.Companion.click
import app.star2936.guava3291.AppStart.Companion.launch
import app.star2936.guava3291.AppStart.Companion.logIn
import app.star2936.guava3291.AppStart.Companion.nodes
import app.star2936.guava3291.AppStart.Companion.waitFor
import app.star2936.guava3291.MainActivity
import app.star2936.guava3291.state.AuthManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.MusicRoutes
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

    @Test
    fun theMinePagesBadgeCountsOfficialMessagesToo() {
        val activity = loggedIn("badge-count@example.com")
        click(activity, "我的")
        val me = AuthManager.currentUserValue!!.id
        val serverUnread = MusicRoutes.unread(StubServer.store, me) + MusicRoutes.officialUnread(StubServer.store, me)
        assertTrue(serverUnread > 0)
        // The badge on the notifications button.
        waitFor(activity) {
            nodes(activity).last { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.all().any { "消息" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() } }
                .all().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } } == listOf("$serverUnread")
        }
    }
}
