package app.star2936.guava3291.ui.notifications

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.StubSession
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.MusicRoutes
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class OfficialMessagesScreenTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = StubSession.around(compose)

    @Test
    fun listsTheServersOfficialMessagesAndMarksThemRead() {
        val me = runBlocking { StubSession.loginByCode("y2-official@x") }
        Api.http.newCall(Request.Builder().url("${Api.BASE}/official-messages")
            .post(FormBody.Builder().add("sender", "运营").add("content", "y2 公告内容").build()).build()).execute().close()
        assertTrue(MusicRoutes.officialUnread(StubServer.store, me.id) > 0)
        compose.setContent { OfficialMessagesScreen({}, { _, _ -> }) }
        compose.waitUntil(15000) { compose.onAllNodes(hasText("y2 公告内容")).fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(15000) { MusicRoutes.officialUnread(StubServer.store, me.id) == 0 }
        assertEquals(0, runBlocking { Api.officialMessages() }.list.count { it.isNew })
    }
}
