package app.star2936.guava3291.ui.settings

import androidx.compose.foundation.rememberScrollState
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import app.compose.actions2.OpenSourceLicensesScreen
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.StubSession
import app.star2936.guava3291.state.AuthManager
import app.star2936.guava3291.state.NotificationBus
import app.star2936.guava3291.state.VisualizationSettings
import app.lyric.LyricCache
import app.star2936.guava3291.state.CoverCache
import android.content.Intent
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = StubSession.around(compose)

    private fun waitText(text: String) = compose.waitUntil(15000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun waveformToggleIsStoredAndLogOutEndsTheSession() {
        runBlocking { StubSession.loginByCode("x5-settings@x") }
        NotificationBus.stop()
        VisualizationSettings.init(ApplicationProvider.getApplicationContext())
        val before = VisualizationSettings.waveformBarEnabled.value
        compose.setContent { SettingsScreen(rememberScrollState(), {}, {}, {}, {}, {}, {}, { _, _ -> }) }
        waitText("波形进度条")
        compose.onAllNodes(isToggleable())[0].performClick()
        compose.waitUntil(15000) { VisualizationSettings.waveformBarEnabled.value != before }
        compose.onNodeWithText("退出登录").performScrollTo().performClick()
        waitText("确定要退出当前账号吗？")
        compose.onNodeWithText("退出").performClick()
        compose.waitForIdle()
        assertNull(AuthManager.currentUserValue)
    }

    private fun showSettings() = compose.setContent { SettingsScreen(rememberScrollState(), {}, {}, {}, {}, {}, {}, { _, _ -> }) }

    @Test
    fun clearCacheRowEmptiesTheCaches() {
        LyricCache.lyricMap["t1"] = "[00:01]la"
        CoverCache.INSTANCE.map["t1"] = ByteArray(1)
        showSettings()
        compose.onNodeWithText("清理缓存").performScrollTo().performClick()
        compose.waitUntil(15000) { ShadowToast.getTextOfLatestToast() == "缓存已清理" }
        assertTrue(LyricCache.lyricMap.isEmpty())
        assertTrue(CoverCache.INSTANCE.map.isEmpty())
    }

    @Test
    fun checkUpdateRowShowsTheServersVersionAndOpensItsDownload() {
        val check = runBlocking { Api.checkUpdate() }
        showSettings()
        compose.onNodeWithText("检查更新").performScrollTo().performClick()
        waitText("发现新版本 ${check.version}")
        compose.onNodeWithText("立即更新").performClick()
        compose.waitForIdle()
        val opened = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(check.downloadUrl, opened.dataString)
        assertTrue(compose.onAllNodes(hasText("立即更新")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun switchAccountSheetSwitchesToASavedAccount() {
        val first = runBlocking { StubSession.loginByCode("y4-switch-a@x") }
        runBlocking { StubSession.loginByCode("y4-switch-b@x") }
        NotificationBus.stop()
        showSettings()
        compose.onNodeWithText("切换账号").performScrollTo().performClick()
        waitText("账号 ${first.account}")
        compose.onNodeWithText("账号 ${first.account}").performClick()
        compose.waitUntil(15000) { AuthManager.currentUserValue?.id == first.id }
        NotificationBus.stop()
    }

    @Test
    fun verificationRowOpensTheApplicationSheet() {
        runBlocking { StubSession.loginByCode("settings-verify@x") }
        NotificationBus.stop()
        showSettings()
        compose.onNodeWithText("认证申请").performScrollTo().performClick()
        waitText("提交申请")
    }

    @Test
    fun licencesListTheBundledLibraries() {
        compose.setContent { OpenSourceLicensesScreen({}) }
        waitText("开源许可")
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("OkHttp", substring = true))
        waitText("OkHttp")
    }

    @Test
    fun announcementsShowTheServersOfficialMessages() {
        runBlocking { StubSession.loginByCode("x5-announce@x") }
        val latest = runBlocking { Api.officialMessages() }.list[0].content
        compose.setContent { AnnouncementsScreen(null, {}) }
        waitText(latest)
    }
}
