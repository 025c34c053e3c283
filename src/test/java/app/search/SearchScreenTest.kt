package app.search

import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.StubSession
import app.star2936.guava3291.state.Library
import app.star2936.guava3291.state.LocalPlayHistory
import app.star2936.guava3291.state.PlayerManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The search page against the stub server: search and play a result; history recorded, loaded and cleared. */
@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {
    private val compose = createComposeRule()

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

    private fun shown(text: String) = compose.onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().isNotEmpty()

    private fun search(q: String) {
        compose.onNode(hasSetTextAction()).performTextInput(q)
        compose.onNode(hasSetTextAction()).performImeAction()
    }

    @Test
    fun searchAndPlayAResult() {
        runBlocking { StubSession.loginByCode("search1@t.example") }
        startPlayer()
        compose.setContent { SearchScreen {} }
        search("雨巷")
        compose.waitUntil(15000) { shown("阿禾") }
        compose.onNodeWithText("阿禾").performClick()
        assertEquals("t2", PlayerManager.current?.id)
        assertEquals("雨巷", Library.searchContext.value)
    }

    @Test
    fun historyIsRecordedLoadedAndCleared() {
        runBlocking { StubSession.loginByCode("search2@t.example") }
        val opened = mutableIntStateOf(0)
        compose.setContent { key(opened.intValue) { SearchScreen {} } }
        search("夜航")
        compose.waitUntil(15000) { runBlocking { Api.fetchSearchHistory() } == listOf("夜航") }
        // Opened again: the history shows before anything is searched
        opened.intValue++
        compose.waitUntil(15000) { shown("搜索历史") }
        compose.onNodeWithText("夜航").assertExists()
        compose.onNodeWithText("清空").performClick()
        compose.waitUntil(15000) { !shown("搜索历史") }
        assertEquals(emptyList<String>(), runBlocking { Api.fetchSearchHistory() })
    }
}
