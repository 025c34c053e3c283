package app.star2936.guava3291.ui.profile

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.StubSession
import app.star2936.guava3291.state.LocalPlayHistory
import app.star2936.guava3291.state.PlayerManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Another user's page against the stub server: profile and tracks, play one, follow and unfollow. */
@RunWith(RobolectricTestRunner::class)
class UserProfileScreenTest {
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

    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun tracksPlayAndFollowToggles() {
        runBlocking { StubSession.loginByCode("fan1@t.example") }
        startPlayer()
        compose.setContent { UserProfileScreen("u3") {} }
        compose.waitUntil(15000) { shown("初雪") }
        compose.onNodeWithText("作品 2", substring = true).assertExists()
        compose.onNodeWithText("归途").performClick()
        assertEquals("t5", PlayerManager.current?.id)

        compose.onNodeWithText("关注").performClick()
        compose.waitUntil(15000) { shown("已关注") }
        assertTrue(runBlocking { Api.fetchUserProfile("u3") }.isFollowing)
        compose.onNodeWithText("已关注").performClick()
        compose.waitUntil(15000) { shown("关注") }
        assertFalse(runBlocking { Api.fetchUserProfile("u3") }.isFollowing)
    }

    @Test
    fun ownPageHasNoFollowButtonAndEmptyWorksHint() {
        val me = runBlocking { StubSession.loginByCode("fan2@t.example") }
        compose.setContent { UserProfileScreen(me.id) {} }
        compose.waitUntil(15000) { shown("还没有上传歌曲") }
        assertFalse(shown("关注"))
    }
}
