package app.star2936.guava3291.ui.home

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.star2936.guava3291.data.StubSession
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.state.PlayerManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** The card's track menu: add to a playlist made in its create dialog; the similar-tracks sheet. */
@RunWith(RobolectricTestRunner::class)
// The similar sheet's load stalled now and then as the first test of a cold JVM (cause not found): it runs second.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class TrackMenuTest {
    private val compose = createComposeRule()
    private val t1 = Track("t1", "晨光")

    @get:Rule
    val rules: RuleChain = StubSession.around(compose)

    @org.junit.After
    fun tearDown() {
        // Nothing started here (history writes, prefetches) may run on into another test class.
        StubSession.stopPlayer()
    }

    @Test
    fun createAPlaylistInTheMenuWithTheTrack() {
        val me = runBlocking { StubSession.loginByCode("menu-playlist@example.com") }
        var closed = false
        compose.setContent { MoreActionsSheet(t1, "原音", { closed = true }, {}, {}, {}, {}, {}) }
        compose.onNodeWithText("添加到歌单").performClick()
        compose.onNodeWithText("创建新歌单").performClick()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("早晨")
        compose.onNodeWithText("创建").performClick()
        compose.waitUntil(15000) { closed }
        val made = StubServer.store.playlists.values.single { it.userId == me.id && it.name == "早晨" }
        assertEquals(listOf("t1"), made.trackIds)
    }

    @Test
    fun similarSheetPlaysThePickWithItsList() {
        runBlocking { StubSession.loginByCode("menu-similar@example.com") }
        PlayerManager.init(ApplicationProvider.getApplicationContext())
        app.star2936.guava3291.state.LocalPlayHistory.init(ApplicationProvider.getApplicationContext())
        var closed = false
        compose.setContent { MoreActionsSheet(t1, "原音", { closed = true }, {}, {}, {}, {}, {}) }
        compose.onNodeWithText("相似歌曲").performClick()
        // The answer resumes the sheet's effect through the main looper, which waitUntil alone doesn't run.
        compose.waitUntil(15000) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
            compose.onAllNodes(androidx.compose.ui.test.hasText("初雪")).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithText("初雪").performClick()
        assertTrue(closed)
        assertEquals("t6", PlayerManager.current?.id)
        assertTrue(PlayerManager.queue.value.none { it.id == "t1" })
    }
}
