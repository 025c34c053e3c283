/*
 * Starts the app from its first screen, logs in as a stub-server user who owns tracks and has
 * likes, and opens the mine tab. Each expected text is computed from the stub store when it is
 * checked, so the test follows whatever data the server was seeded with. The works tab is then
 * reopened and its last track tapped, which must put the player in works mode on that track with
 * the user's works as the queue.
 */
package app.star2936.guava3291.ui.mine

import app.star2936.guava3291.AppStart.Companion.click
import app.star2936.guava3291.AppStart.Companion.launch
import app.star2936.guava3291.AppStart.Companion.logIn
import app.star2936.guava3291.AppStart.Companion.waitFor
import app.star2936.guava3291.state.ListenMode
import app.star2936.guava3291.state.PlayerManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.util.Collections

/** The mine page from the app's start, on a screen tall enough for the header, the tabs and their rows. */
@Config(qualifiers = "h1000dp")
@RunWith(RobolectricTestRunner::class)
class MineScreenTest {
    @Test
    fun theTabsShowTheServersTracksAndAWorkPlaysFromIt() {
        val activity = launch().get()
        waitFor(activity) { "登录 / 注册" in it }
        // A seeded user with works and likes.
        val me = StubServer.store.users.values.first { u -> StubServer.store.tracks.values.any { it.userId == u.id } && !StubServer.store.likes[u.id].isNullOrEmpty() }
        logIn(activity, me.email!!)
        waitFor(activity) { "我的" in it }
        click(activity, "我的")
        val works = StubServer.store.tracks.values.filter { it.userId == me.id }
        val liked = StubServer.store.likes.getValue(me.id).map { StubServer.store.tracks.getValue(it).title }
        // Followers are the follow entries whose set holds me, and following is the size of my own
        // entry; with two fans and three followed users this is ["2", "粉丝", "3", "关注"].
        val stats = listOf("${StubServer.store.follows.count { me.id in it.value }}", "粉丝", "${StubServer.store.follows.getValue(me.id).size}", "关注")
        // indexOfSubList requires the four stat texts to sit next to each other and in that order,
        // not just somewhere on the screen.
        waitFor(activity) { Collections.indexOfSubList(it, stats) >= 0 && it.containsAll(listOf(me.name, "作品 ${works.size}", "喜欢 ${liked.size}") + works.map { w -> w.title }) }
        click(activity, "喜欢 ${liked.size}")
        waitFor(activity) { it.containsAll(liked) }
        click(activity, "作品 ${works.size}")
        waitFor(activity) { works.last().title in it }
        click(activity, works.last().title)
        waitFor(activity) { PlayerManager.listenMode.value == ListenMode.Works && PlayerManager.current?.id == works.last().id }
        // Compared as id sets, so the queue's order is not checked.
        assertEquals(works.map { it.id }.toSet(), PlayerManager.queue.value.map { it.id }.toSet())
    }
}
