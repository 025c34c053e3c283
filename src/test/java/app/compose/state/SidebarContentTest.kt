package app.compose.state

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.state.ListenMode
import app.star2936.guava3291.state.PlayerManager
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class SidebarContentTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() {
            System.setProperty(Api.SERVER_SETTING, "http://127.0.0.1:${StubServer.start()}/")
        }
        @AfterClass @JvmStatic fun stopServer() = StubServer.stop()
    }

    // The compose rule starts a plain ComponentActivity, which the test manifest must know.
    @get:Rule(order = 0) val registerActivity = object : TestWatcher() {
        override fun starting(description: Description) {
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }
    @get:Rule(order = 1) val compose = createComposeRule()

    @Test
    fun modeButtonSelectsItsListenModeAndCloses() {
        var closed = 0
        compose.setContent { SidebarContent(onClose = { closed++ }) }
        compose.onNodeWithText(ListenMode.Liked.label).performClick()
        compose.waitForIdle()
        assertEquals(ListenMode.Liked, PlayerManager.sidebarSelection.value)
        assertEquals(1, closed)
    }

    @Test
    fun sceneTilePlaysTheRadioForItsTitleAndDailyCardTheDailyList() {
        var closed = 0
        compose.setContent { SidebarContent(onClose = { closed++ }) }
        val scene = sceneItems.first { it.title == "雨天" }
        compose.onNodeWithText(scene.title).performClick()
        compose.waitUntil(10_000) { closed == 1 }
        // The stand-in server tags each radio track with the tag it was asked for.
        assertTrue(PlayerManager.queue.value.isNotEmpty())
        assertTrue(PlayerManager.queue.value.all { it.reason == scene.title && it.recRoute == "radio" })

        compose.onNodeWithText("每日推荐").performClick()
        compose.waitUntil(10_000) { closed == 2 }
        assertTrue(PlayerManager.queue.value.all { it.recRoute == "daily" })
    }
}
