package jaldero

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.User
import app.star2936.guava3291.state.AuthManager
import ui.web.TitleChromeClient
import ui.web.TokenBridge

class TextChangeAction(
    private val close: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        close.value = text
    }
}

class CreateWebViewAction(
    private val title: MutableState<String>,
) : (Context) -> WebView {
    override fun invoke(ctx: Context): WebView {
        val view = WebView(ctx)
        view.webViewClient = object : WebViewClient() {
            // Pages stay on the site they were opened on, the one the token is for; a link to
            // another site opens in the browser.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (Uri.parse(url).host == Uri.parse(view.url ?: url).host) return false
                runCatching { view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
                return true
            }
        }
        view.webChromeClient = TitleChromeClient(title)
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        val user: User? = AuthManager.currentUser.value
        val token = user?.token ?: ""
        // Exposes the current user's token to the scripts of the site's pages
        view.addJavascriptInterface(TokenBridge(token), "AndroidBridge")
        return view
    }
}
