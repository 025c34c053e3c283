package jaldero

import android.content.Context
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
        view.webViewClient = WebViewClient()
        view.webChromeClient = TitleChromeClient(title)
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        val user: User? = AuthManager.currentUser.value
        val token = user?.token ?: ""
        // Exposes the current user's token to the page's scripts
        view.addJavascriptInterface(TokenBridge(token), "AndroidBridge")
        return view
    }
}
