/*
 * Logs in through the screen, opens the mine tab and drives the notifications entry, checking each
 * step both on screen and in the stub server's store. The first test pushes a follow and a like to
 * the user and follows the unread count from the badge, through the list, down to zero. The second
 * seeds two official notices and checks which of them opens a page. Reads and writes of shared
 * store state are wrapped in synchronized blocks on the store object.
 */
package app.star2936.guava3291.ui.notifications

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.star2936.guava3291.AppStart.Companion.all
import app.star2936.guava3291.AppStart.Companion.click
import app.star2936.guava3291.AppStart.Companion.loggedIn
import app.star2936.guava3291.AppStart.Companion.nodes
import app.star2936.guava3291.AppStart.Companion.waitFor
import app.star2936.guava3291.MainActivity
import app.star2936.guava3291.state.AppRouter
import app.star2936.guava3291.state.AuthManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import ui.web.TokenBridge
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.MusicRoutes
import stubserver.OfficialRec
import stubserver.StubServer
import stubserver.now

/** Notifications from the app's start: the push socket, the unread badge, the list, official notices. */
@RunWith(RobolectricTestRunner::class)
class NotificationsFromStartTest {
    /**
     * Returns once the mine tab shows "作品", so callers can tap its controls at once.
     */
    private fun minePage(email: String): MainActivity {
        val activity = loggedIn(email)
        click(activity, "我的")
        waitFor(activity) { "作品" in it }
        return activity
    }

    @Test
    fun aPushedFollowRaisesTheBadgeAndTheListFollowsBackAndJumpsToTheTrack() {
        val activity = minePage("push-follow@example.com")
        val me = AuthManager.currentUserValue!!.id
        // The badge on the notifications button shows the server's unread count, official messages included.
        fun unread() = synchronized(StubServer.store) { MusicRoutes.unread(StubServer.store, me) + MusicRoutes.officialUnread(StubServer.store, me) }
        // Takes the last clickable node whose subtree carries a content description containing
        // "消息" and gathers every text in that subtree; with 3 unread the expected result is
        // exactly ["3"].
        fun badge() = nodes(activity).last { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.all().any { "消息" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() } }
            .all().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        // Waiting for the user to be online first means the pushes sent below have a socket to
        // arrive on.
        waitFor(activity) { StubServer.online(me) && unread() > 0 && badge() == listOf("${unread()}") }
        val before = unread()
        // Another user follows me and likes a track: the server pushes both over the socket.
        val fan = StubServer.store.users.values.first { it.id != me }
        val track = StubServer.store.tracks.values.first()
        // Both notices are added in one locked block; the badge must then rise by exactly two from
        // the count read before.
        synchronized(StubServer.store) { StubServer.notify(me, "follow", fan, "关注了你"); StubServer.notify(me, "like", fan, "喜欢了你的作品", track) }
        waitFor(activity) { unread() == before + 2 && badge() == listOf("${before + 2}") }
        // Opening the list marks everything read on the server.
        click(activity, "消息")
        waitFor(activity) { "回关" in it && "《${track.title}》" in it && unread() == 0 }
        click(activity, "回关")
        waitFor(activity) { "已回关" in it && fan.id in StubServer.store.follows[me].orEmpty() }
        click(activity, "《${track.title}》")
        // Tapping the track's title makes it the pending comment track and leaves the list; tab 1
        // must then be selected.
        waitFor(activity) { AppRouter.pendingCommentTrack.value?.id == track.id && "消息通知" !in it }
        assertEquals(1, AppRouter.selectedTab.value)
    }

    @Test
    fun aBindEmailNoticeOpensItsPageSignedInAndAPlainOneStays() {
        val activity = minePage("official-tap@example.com")
        synchronized(StubServer.store) {
            for ((i, content) in listOf("本周更新了推荐算法", "请尽快绑定邮箱，以便找回账号").withIndex())
                // The second notice gets a created time one higher, so the bind-email notice is
                // the newer of the two.
                StubServer.store.official += OfficialRec(StubServer.store.newId("om"), "运营", content, now() + i)
        }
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
        // The page's bridge must hand out the signed-in user's token.
        assertEquals(AuthManager.currentUserValue!!.token, (shadowOf(web).getJavascriptInterface("AndroidBridge") as TokenBridge).getToken())
        // Nothing of the WebView may stay on the main looper for the next test.
        (web.parent as ViewGroup).removeView(web); web.destroy()
    }

    /**
     * Depth-first search through the view tree: returns the first WebView met in child order, or
     * null if there is none.
     */
    private fun webView(v: View): WebView? =
        v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }
}
