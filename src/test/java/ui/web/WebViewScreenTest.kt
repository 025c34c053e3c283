package ui.web

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.star2936.guava3291.ui.login.LoginScreen
import app.star2936.guava3291.data.StubSession
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The web view page: loads its URL, shows the page title once it arrives, hands the signed-in token to the page. */
@RunWith(RobolectricTestRunner::class)
class WebViewScreenTest {
    private val compose = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules: RuleChain = StubSession.around(compose)

    private fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }

    @Test
    fun loadsUrlWithTitleAndTokenBridge() {
        val port = StubSession.server()
        val me = runBlocking { StubSession.loginByCode("web1@t.example") }
        val url = "http://127.0.0.1:$port/policy/privacy"
        compose.setContent { WebViewScreenCompat(url, "", {}) }
        compose.onNodeWithText("加载中...").assertExists()
        val web = find(compose.activity.window.decorView)!!
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        assertEquals(me.token, (shadowOf(web).getJavascriptInterface("AndroidBridge") as TokenBridge).getToken())
        compose.runOnUiThread { web.webChromeClient!!.onReceivedTitle(web, "隐私政策") }
        compose.onNodeWithText("隐私政策").assertExists()
        // The WebView goes with the test: nothing of it may stay on the main looper for the next class
        compose.runOnUiThread { (web.parent as ViewGroup).removeView(web); web.destroy() }
    }

    @Test
    fun loginPolicyLinkOpensThePage() {
        compose.setContent { LoginScreen() }
        compose.onNodeWithText("《隐私政策》").performClick()
        compose.onNodeWithText("隐私政策").assertExists()
        val web = find(compose.activity.window.decorView)!!
        assertEquals("https://www.example-app.example/privacy-policy.html", shadowOf(web).lastLoadedUrl)
        compose.runOnUiThread { (web.parent as ViewGroup).removeView(web); web.destroy() }
    }
}
