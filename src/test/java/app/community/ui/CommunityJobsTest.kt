package app.community.ui

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.assertHeightIsEqualTo
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityOptionsCompat
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ApplicationProvider
import app.star2936.guava3291.data.CommunityApi
import app.star2936.guava3291.data.StubSession
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream

@RunWith(RobolectricTestRunner::class)
class CommunityJobsTest {
    private val compose = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules: RuleChain = StubSession.around(compose)

    private fun waitForText(text: String) = compose.waitUntil(15000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun publishWithTwoImagesAppearsInItsBoard() {
        val board = runBlocking { StubSession.loginByCode("community-pub@t.example"); CommunityApi.boards().last() }
        val resolver = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>().contentResolver)
        val picked = (1..2).map { Uri.parse("content://media/external/images/media/90$it") }
        picked.forEachIndexed { i, uri -> resolver.registerInputStream(uri, ByteArrayInputStream(byteArrayOf(1, 2, 3, i.toByte()))) }
        val owner = object : ActivityResultRegistryOwner {
            override val activityResultRegistry = object : ActivityResultRegistry() {
                override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                    dispatchResult(requestCode, picked)
                }
            }
        }
        var published = false
        compose.setContent {
            CompositionLocalProvider(LocalActivityResultRegistryOwner provides owner) { CommunityComposerScreen({}, { published = true }) }
        }
        waitForText(board.name)
        compose.onNode(hasSetTextAction()).performTextInput("两张图的动态")
        compose.onNodeWithText(board.name).performClick()
        // The add tile is the one clickable without text.
        compose.onNode(hasClickAction() and !hasText("", substring = true)).performClick()
        compose.onNodeWithText("发布").performClick()
        compose.waitUntil(15000) { published }

        val post = runBlocking { CommunityApi.posts(board.id, 1).posts.first { it.content == "两张图的动态" } }
        assertEquals("两张图的动态", post.content)
        assertEquals(2, post.images.size)
        assertEquals(listOf(4, 4), post.images.map { stubserver.StubServer.store.files.getValue(it.substringAfterLast('/')).bytes.size })
    }

    @Test
    fun detailTakesACommentAndLikesIt() {
        val post = runBlocking {
            StubSession.loginByCode("community-detail@t.example")
            CommunityApi.publish("有人吗", CommunityApi.boards().first().id, emptyList())
        }
        compose.setContent { CommunityDetailScreen(post.id, {}, {}) }
        waitForText("有人吗")
        compose.onNode(hasSetTextAction()).performTextInput("我来了")
        compose.onNodeWithContentDescription("发送").performClick()
        // The typed text is in the field already: wait for the comment's row (its like icon).
        compose.waitUntil(15000) { compose.onAllNodes(hasContentDescription("点赞"), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("点赞", useUnmergedTree = true).performClick()
        compose.waitUntil(15000) { runBlocking { CommunityApi.comments(post.id, 40).comments.single().liked } }
        val comment = runBlocking { CommunityApi.comments(post.id, 40).comments.single() }
        assertEquals("我来了", comment.content)
        assertEquals(1, comment.likeCount)
    }

    @Test
    fun imageGridColumnsFollowTheCount() {
        compose.setContent {
            Column {
                DetailImageGrid(listOf("/a.jpg"), Modifier.width(200.dp).testTag("one"))
                DetailImageGrid(listOf("/a.jpg", "/b.jpg"), Modifier.width(200.dp).testTag("two"))
                DetailImageGrid((1..5).map { "/$it.jpg" }, Modifier.width(158.dp).testTag("five"))
            }
        }
        // One image is 4:3 across the width; two sit side by side; five make rows of three and two.
        compose.onNodeWithTag("one").assertHeightIsEqualTo(150.dp)
        compose.onNodeWithTag("two").assertHeightIsEqualTo(98.dp)
        compose.onNodeWithTag("five").assertHeightIsEqualTo(104.dp)
    }

    private fun playerView(v: View = compose.activity.window.decorView): PlayerView? =
        v as? PlayerView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { playerView(g.getChildAt(it)) } }

    @Test
    fun inlineVideoPlaysOnTapAndPausesOnToggle() {
        val url = CommunityApi.mediaUrl("/files/none.mp4")
        compose.setContent { CommunityInlineVideo(url, null, Modifier.size(320.dp, 180.dp)) }
        assertEquals(null, playerView())
        compose.onNode(hasClickAction()).performClick()
        compose.waitForIdle()
        val player = playerView()!!.player!!
        assertEquals(url, player.currentMediaItem?.localConfiguration?.uri.toString())
        assertTrue(player.playWhenReady)
        compose.onNode(hasClickAction()).performClick()
        compose.waitForIdle()
        assertFalse(player.playWhenReady)
    }

    @Test
    fun boardChipShowsOnlyItsBoardsPosts() {
        val mine = runBlocking {
            StubSession.loginByCode("community-chips@t.example")
            val boards = CommunityApi.boards()
            CommunityApi.publish("别的板块的动态", boards.last().id, emptyList())
            CommunityApi.publish("只在这个板块", boards.first().id, emptyList())
            boards.first()
        }
        compose.setContent { CommunityScreen({}, {}) }
        // Under "全部" both show.
        waitForText("别的板块的动态")
        // The chip row comes before the posts, whose cards also name their board.
        compose.onAllNodes(hasText(mine.name) and hasClickAction()).onFirst().performClick()
        // The board's answer resumes the chip's load through the main looper, which waitUntil alone doesn't run.
        compose.waitUntil(15000) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            compose.onAllNodes(hasText("别的板块的动态")).fetchSemanticsNodes().isEmpty()
        }
        waitForText("只在这个板块")
    }
}
