package app.chat.ui

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.star2936.guava3291.data.StubSession
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chat page as SubPage.AiChat shows it: a sent message gets the server's reply; the dialogs list what the server holds. */
@RunWith(RobolectricTestRunner::class)
class AiChatScreenUiTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = StubSession.around(compose)

    private fun count(m: SemanticsMatcher) = compose.onAllNodes(m).fetchSemanticsNodes().size

    @Test
    fun sentMessageGetsTheReplyAndTheDialogsShowTheServerState() {
        runBlocking { StubSession.loginByCode("chatui11@t.example") }
        compose.setContent { AiChatScreen({}, {}) }
        compose.onNode(hasSetTextAction()).performTextInput("我叫阿青")
        compose.onNodeWithText("发送").performClick()
        compose.waitUntil(15000) { count(hasText("我记住了", substring = true)) > 0 && count(hasText("发送")) > 0 }

        compose.onNodeWithText("聊天记录").performClick()
        compose.waitUntil(15000) { count(hasContentDescription("删除")) > 0 }
        assertEquals(1, count(hasContentDescription("删除")))
        compose.onNode(hasContentDescription("关闭")).performClick()

        compose.onNodeWithText("记忆").performClick()
        compose.waitUntil(15000) { count(hasText("阿青")) > 0 }
    }
}
