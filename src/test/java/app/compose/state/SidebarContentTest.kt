package app.compose.state

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.StubSession
import app.star2936.guava3291.state.ListenMode
import app.star2936.guava3291.state.LocalPlayHistory
import app.star2936.guava3291.state.PlayerManager
import app.star2936.guava3291.state.PlayerSession
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class SidebarContentTest {
    // The compose test's default effect dispatcher is unconfined: a load would then play on the OkHttp thread that
    // answered it, which the player refuses. A standard test dispatcher resumes it on the main thread, as the app does.
    private val compose = createComposeRule(StandardTestDispatcher())

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            StubSession.start()
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
            PlayerSession::class.java.getDeclaredField("prefs").apply { isAccessible = true }
                .set(PlayerSession, app.getSharedPreferences("player_session_sidebar", Context.MODE_PRIVATE))
            LocalPlayHistory.init(app)
            PlayerManager.init(app)
        }
    }).around(compose)

    @After
    fun stopPlayer() {
        StubSession.stopPlayer()
    }

    private var closed = 0

    /** The loads resume on the main thread (player scope, composition scope): let the main looper run while waiting. */
    private fun waitFor(done: () -> Boolean) = compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); done() }

    private fun showSidebar() = compose.setContent { SidebarContent(onClose = { closed++ }) }

    @Test
    fun likedModeButtonPlaysTheUsersLikedTracks() {
        runBlocking {
            StubSession.loginByCode("sidebar-liked@x")
            Api.toggleLike("t2", "android")
            Api.toggleLike("t5", "android")
            PlayerManager.listenMode.value = ListenMode.Normal
            showSidebar()
            compose.onNodeWithText(ListenMode.Liked.label).performClick()
            waitFor { PlayerManager.queue.value.map { it.id }.toSet() == setOf("t2", "t5") }
            assertEquals(ListenMode.Liked, PlayerManager.sidebarSelection.value)
            assertEquals(ListenMode.Liked, PlayerManager.listenMode.value)
            assertEquals(1, closed)
        }
    }

    @Test
    fun dailyCardPlaysTheDailyList() {
        showSidebar()
        compose.onNodeWithText("每日推荐").performClick()
        waitFor { closed == 1 }
        assertTrue(PlayerManager.queue.value.isNotEmpty())
        assertTrue(PlayerManager.queue.value.all { it.recRoute == "daily" })
        assertEquals(ListenMode.Normal, PlayerManager.listenMode.value)
    }

    @Test
    fun sceneTilePlaysTheRadioForItsTitle() {
        showSidebar()
        val scene = sceneItems.first { it.title == "雨天" }
        compose.onNodeWithText(scene.title).performClick()
        waitFor { closed == 1 }
        // The server tags each radio track with the tag it was asked for.
        assertTrue(PlayerManager.queue.value.isNotEmpty())
        assertTrue(PlayerManager.queue.value.all { it.reason == scene.title && it.recRoute == "radio" })
        // The rain tile finds the tracks tagged rain first.
        assertEquals("t2", PlayerManager.queue.value[PlayerManager.currentIndex.value].id)
    }
}
