package ui.web

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import app.star2936.guava3291.AppStart
import app.star2936.guava3291.AppStart.Companion.click
import app.star2936.guava3291.AppStart.Companion.launch
import app.star2936.guava3291.AppStart.Companion.logIn
import app.star2936.guava3291.AppStart.Companion.nodes
import app.star2936.guava3291.AppStart.Companion.waitFor
import app.star2936.guava3291.MainActivity
import app.star2936.guava3291.state.AuthManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.OfficialRec
import stubserver.StubServer
import stubserver.now

/** The web view page from the app's start: a policy link on the login screen; after login, an official message's page with the token bridge. */
@RunWith(RobolectricTestRunner::class)
class WebViewScreenTest {

    private fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }

    private fun web(activity: MainActivity) = find(activity.window.decorView)!!

    @Test
    fun policyLinkAndABindEmailMessageOpenTheirPages() {
        val activity = launch().get()
        waitFor(activity) { "登录 / 注册" in it }
        click(activity, "《隐私政策》")
        waitFor(activity) { "隐私政策" in it }
        assertEquals("https://www.example-app.example/privacy-policy.html", shadowOf(web(activity)).lastLoadedUrl)
        // The page's back arrow, its first control.
        nodes(activity).first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!()
        AppStart.step()
        logIn(activity, "web@t.example")
        waitFor(activity) { "我的" in it }
        // An official message asks to bind an e-mail: the notifications page shows it, its page lists it, a tap opens its web page.
        val message = OfficialRec(StubServer.store.newId("om"), "官方", "请绑定邮箱，找回账号更方便", now())
        synchronized(StubServer.store) { StubServer.store.official += message }
        click(activity, "我的")
        click(activity, "消息")
        waitFor(activity) { message.content in it }
        click(activity, message.content)
        waitFor(activity) { StubServer.store.official.all { m -> m.content in it } }
        click(activity, message.content)
        waitFor(activity) { "绑定邮箱" in it }
        val page = web(activity)
        assertEquals("https://www.site.example/bind-email.html", shadowOf(page).lastLoadedUrl)
        // The page's scripts get the signed-in user's token; the page's own title replaces the given one.
        val token = (shadowOf(page).getJavascriptInterface("AndroidBridge") as TokenBridge).getToken()
        assertEquals(AuthManager.currentUser.value!!.id, StubServer.store.tokens[token])
        page.webChromeClient!!.onReceivedTitle(page, "绑定邮箱 · 账号安全")
        waitFor(activity) { "绑定邮箱 · 账号安全" in it }
        // A link on the page's own site opens in the page; one to another site goes to the browser, away from the token.
        assertFalse(page.webViewClient.shouldOverrideUrlLoading(page, "https://www.site.example/help.html"))
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(page, "https://other.example/"))
        assertEquals("https://other.example/", shadowOf(activity).nextStartedActivity.dataString)
    }
}
