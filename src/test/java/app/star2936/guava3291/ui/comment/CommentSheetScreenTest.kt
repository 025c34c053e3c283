package app.star2936.guava3291.ui.comment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.star2936.guava3291.data.StubSession
import app.star2936.guava3291.data.Track
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File

/** The comment sheet: pick an image, post it with text, and the comment lists. */
@RunWith(RobolectricTestRunner::class)
class CommentSheetScreenTest {
    private val compose = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules: RuleChain = StubSession.around(compose)

    private fun shown(what: androidx.compose.ui.test.SemanticsMatcher) = compose.onAllNodes(what).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun postedCommentWithAnImageLists() {
        val me = runBlocking { StubSession.loginByCode("sheet-image@example.com") }
        val png = File(compose.activity.cacheDir, "sheet.png").apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        compose.setContent { CommentSheet(Track("t1", "晨光"), null) {} }
        compose.waitUntil(15000) { shown(hasText("每天早上都在循环")) }

        // The picker answers with the image; it is uploaded and waits above the input.
        compose.onNodeWithContentDescription("图片").performClick()
        val picker = shadowOf(compose.activity).nextStartedActivityForResult
        shadowOf(compose.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        compose.waitUntil(15000) { shown(hasContentDescription("移除")) }

        compose.onNode(hasSetTextAction()).performTextInput("配图的早安")
        compose.onNodeWithText("发送").performClick()
        compose.waitUntil(15000) { shown(hasText("配图的早安")) && !shown(hasContentDescription("移除")) }
        assertNotNull(StubServer.store.comments.single { it.userId == me.id && it.content == "配图的早安" }.image)
    }
}
