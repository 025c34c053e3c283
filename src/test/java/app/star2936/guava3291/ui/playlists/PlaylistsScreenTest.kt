package app.star2936.guava3291.ui.playlists

import android.content.Context
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.StubSession
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.state.LocalPlayHistory
import app.star2936.guava3291.state.PlayerManager
import jaldero.AddTrackAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Playlists against the stub server: create, list, add a track, open, play, remove. */
@RunWith(RobolectricTestRunner::class)
class PlaylistsScreenTest {
    // Effects on the main looper, as in the app: the toasts of the playlist actions need it
    @OptIn(androidx.compose.ui.test.ExperimentalTestApi::class)
    private val compose = createComposeRule(Dispatchers.Main)

    @get:Rule
    val rules: RuleChain = StubSession.around(compose)

    @After
    fun stopPlayer() {
        // Nothing a test started (play history writes, prefetches) may run on into the next test.
        StubSession.stopPlayer()
    }

    private fun startPlayer() {
        val ctx = ApplicationProvider.getApplicationContext<android.content.Context>()
        LocalPlayHistory.init(ctx)
        PlayerManager.init(ctx)
    }

    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /** Steps the (manual) frame clock and the main looper until [cond] holds. */
    private fun await(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            compose.mainClock.advanceTimeBy(50)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun createdPlaylistListsAndHoldsTheAddedTrack() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        runBlocking { StubSession.loginByCode("lists1@t.example") }
        startPlayer()
        val open = mutableStateOf<Pair<String, String>?>(null)
        // The dialog's text field blinks its cursor for ever: frames advance by hand
        compose.mainClock.autoAdvance = false
        compose.setContent {
            val page = open.value
            if (page == null) PlaylistsScreen({}, { id, name -> open.value = id to name })
            else PlaylistDetailScreen(page.first, page.second) { open.value = null }
        }
        compose.onNodeWithText("新建歌单").performClick()
        await { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("通勤路上")
        compose.mainClock.advanceTimeBy(100)
        compose.onNodeWithText("创建").performClick()
        await { shown("0 首") }
        val playlist = runBlocking { Api.fetchPlaylists() }.single()
        assertEquals("通勤路上", playlist.name)

        // The add-to-playlist sheet's row action
        val added = mutableStateOf(emptySet<String>())
        AddTrackAction(Track("t1", "晨光", userName = "林小夏"), CoroutineScope(Dispatchers.Main), playlist.id, ctx, added).invoke()
        await { added.value == setOf(playlist.id) }

        compose.onNodeWithText("通勤路上").performClick()
        compose.mainClock.advanceTimeBy(100)
        await { shown("晨光") }
        compose.onNodeWithText("晨光").performClick()
        assertEquals("t1", PlayerManager.current?.id)
        assertTrue(PlayerManager.finiteLoopList.value)

        compose.onNodeWithContentDescription("移除").performClick()
        compose.mainClock.advanceTimeBy(100)
        await { !shown("晨光") }
        assertEquals("已移除", ShadowToast.getTextOfLatestToast())
        assertTrue(runBlocking { Api.fetchPlaylistTracks(playlist.id) }.isEmpty())
    }
}
