package app.star2936.guava3291.ui.mine

import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.StubSession
import app.star2936.guava3291.state.AuthManager
import app.star2936.guava3291.state.ListenMode
import app.star2936.guava3291.state.NotificationBus
import app.star2936.guava3291.state.PlayerManager
import app.star2936.guava3291.state.PlayerSession
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class MineScreenTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = StubSession.around(compose)

    private fun showMine() = compose.setContent { MineScreen({}, {}, {}, {}, {}, {}) }

    @Test
    fun headerStatsAndWorksTabComeFromTheServerAndATapPlaysFromTheTab() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        PlayerSession::class.java.getDeclaredField("prefs").apply { isAccessible = true }
            .set(PlayerSession, ctx.getSharedPreferences("player_session_mine", Context.MODE_PRIVATE))
        app.star2936.guava3291.state.LocalPlayHistory.init(ctx)
        PlayerManager.init(ctx)
        val me = runBlocking { AuthManager.login("xiaxia", "123456"); AuthManager.currentUserValue!! }
        val works = runBlocking { Api.myTracks(1, 20) }
        showMine()
        compose.waitUntil(15000) { compose.onAllNodes(hasText("作品 ${works.total}")).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(me.name, compose.onAllNodes(hasText(me.name)).fetchSemanticsNodes().isNotEmpty())
        compose.waitUntil(15000) { compose.onAllNodes(hasText(works.list[0].title)).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasText(works.list[0].title))[0].performClick()
        compose.waitForIdle()
        assertEquals(ListenMode.Works, PlayerManager.listenMode.value)
        assertEquals(works.list.map { it.id }, PlayerManager.queue.value.map { it.id })
        StubSession.stopPlayer()
    }

    @Test
    fun aFollowPushedOverTheWebSocketRaisesTheBadge() {
        NotificationBus.stop() // a socket of an earlier session (as AuthManager.switchTo does)
        val me = runBlocking { StubSession.loginByCode("mine-badge@x") }
        StubSession.waitFor { StubServer.online(me.id) }
        // another user follows me: the server pushes the notification to my socket
        val other = runBlocking { Api.sendEmailCode("mine-fan@x"); Api.loginEmail("mine-fan@x", StubServer.store.emailCodes.getValue("mine-fan@x").first) }
        Api.http.newCall(Request.Builder().url("${Api.BASE}/follow/${me.id}").post(FormBody.Builder().build())
            .header("Authorization", "Bearer ${other.token}").build()).execute().close()
        // the pushed count also holds the unread official messages
        StubSession.waitFor { NotificationBus.unreadCount.value >= 1 }
        // (composed after the push: under the test dispatcher a collector would resume on OkHttp's thread)
        showMine()
        compose.waitUntil(15000) {
            val badge = NotificationBus.unreadCount.value
            badge >= 1 && compose.onAllNodes(hasText(badge.toString()), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        }
    }
}
