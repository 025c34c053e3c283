package app.compose.actions2

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.StubSession
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class VerifyApplyDialogTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = StubSession.around(compose)

    private fun waitText(text: String) = compose.waitUntil(15000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun sheetShowsTheServersCategoriesAndSubmitsTheApplication() {
        val me = runBlocking { StubSession.loginByCode("y4-verify@x") }
        val category = runBlocking { Api.verifyCategories() }.first { it.level2.isNotEmpty() }
        compose.setContent { VerifyApplyDialog {} }
        waitText(category.level1)
        compose.onNodeWithText(category.level1).performClick()
        waitText(category.level2)
        compose.onNodeWithText(category.level2).performClick()
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("我是乐队主唱")
        compose.onNodeWithText("提交申请").performScrollTo().performClick()
        compose.waitUntil(15000) { StubServer.store.verifyRequests[me.id] != null }
        assertEquals(category.level2, StubServer.store.verifyRequests.getValue(me.id)["level2"])
        assertEquals("pending", StubServer.store.verifyRequests.getValue(me.id)["status"])
    }
}
