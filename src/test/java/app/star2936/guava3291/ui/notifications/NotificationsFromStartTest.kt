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
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.star2936.guava3291.data.Api
import okhttp3.FormBody
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import ui.web.TokenBridge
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

    @Test
    fun aBindEmailNoticeOpensItsPageSignedInAndAPlainOneStays() {
        val activity = loggedIn("official-tap@example.com")
        for (content in listOf("本周更新了推荐算法", "请尽快绑定邮箱，以便找回账号")) {
            Api.http.newCall(Request.Builder().url("${Api.BASE}/official-messages")
                .post(FormBody.Builder().add("sender", "运营").add("content", content).build()).build()).execute().close()
        }
        click(activity, "我的")
        click(activity, "消息")
        waitFor(activity) { "请尽快绑定邮箱，以便找回账号" in it }
        click(activity, "请尽快绑定邮箱，以便找回账号")
        waitFor(activity) { "本周更新了推荐算法" in it }
        // A plain notice has no page: the list stays.
        click(activity, "本周更新了推荐算法")
        waitFor(activity) { "本周更新了推荐算法" in it }
        click(activity, "请尽快绑定邮箱，以便找回账号")
        waitFor(activity) { "绑定邮箱" in it }
        val web = webView(activity.window.decorView)!!
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("/bind-email.html"))
        assertEquals(AuthManager.currentUserValue!!.token, (shadowOf(web).getJavascriptInterface("AndroidBridge") as TokenBridge).getToken())
        // Nothing of the WebView may stay on the main looper for the next test.
        (web.parent as ViewGroup).removeView(web); web.destroy()
    }

    private fun webView(v: View): WebView? =
        v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }
}
