package app.star2936.guava3291.ui.notifications

import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.StubSession
import app.star2936.guava3291.state.AppRouter
import app.star2936.guava3291.state.AuthManager
import app.star2936.guava3291.state.NotificationBus
import app.star2936.guava3291.state.PlayerManager
import app.star2936.guava3291.state.PlayerSession
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class NotificationsScreenTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = StubSession.around(compose)

    private fun asOther(path: String, token: String?) = Api.http.newCall(Request.Builder().url("${Api.BASE}/$path")
        .post(FormBody.Builder().add("platform", "android").build()).header("Authorization", "Bearer $token").build()).execute().close()

    private fun waitText(text: String) = compose.waitUntil(15000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun listShowsTheServersNotificationsFollowBackAndJumpToTheTrack() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        PlayerSession::class.java.getDeclaredField("prefs").apply { isAccessible = true }
            .set(PlayerSession, ctx.getSharedPreferences("player_session_notif", Context.MODE_PRIVATE))
        app.star2936.guava3291.state.LocalPlayHistory.init(ctx)
        PlayerManager.init(ctx)
        val me = runBlocking { AuthManager.login("xiaxia", "123456"); AuthManager.currentUserValue!! }
        NotificationBus.stop() // no socket: this test reads the list, pushes are MineScreenTest's
        val track = runBlocking { Api.myTracks(1, 20) }.list[0]
        val fan = runBlocking { Api.sendEmailCode("x5-fan@x"); Api.loginEmail("x5-fan@x", StubServer.store.emailCodes.getValue("x5-fan@x").first) }
        asOther("like/${track.id}", fan.token)
        asOther("follow/${me.id}", fan.token)
        compose.setContent { NotificationsScreen({}, {}) }
        waitText("回关")
        compose.onAllNodes(hasText("回关"))[0].performClick()
        waitText("已回关")
        compose.waitUntil(15000) { StubServer.store.follows[me.id]?.contains(fan.id) == true }
        assertEquals(0, runBlocking { Api.notifications() }.unread)
        compose.onAllNodes(hasText("《${track.title}》", substring = true))[0].performClick()
        compose.waitUntil(15000) { AppRouter.pendingCommentTrack.value?.id == track.id }
        assertEquals(1, AppRouter.selectedTab.value)
        StubSession.stopPlayer()
    }
}
