package app.community.ui

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.assertHeightIsEqualTo
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import androidx.media3.ui.PlayerView
import app.star2936.guava3291.data.CommunityApi
import app.star2936.guava3291.data.StubSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The post detail's image grid and inline video, composed alone (CommunityFromStartTest goes through the app). */
@RunWith(RobolectricTestRunner::class)
class CommunityJobsTest {
    private val compose = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules: RuleChain = StubSession.around(compose)

    // The grid's rule for each count; a post from the start shows one count at a time.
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

    // No path from the start reaches it: the server's posts carry no video (the composer publishes images only).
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
}
