package ui.web

import android.webkit.WebView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role

// Mode 0 loads the text as a URL into a WebView; any other mode marks a semantics node as an image described by the text.
class WebViewAction(
    @JvmField val text: String,
    @JvmField val mode: Int,
) : (Any) -> Unit {
    /**
     * Mode selects the expected type of target; a target of the other type throws
     * ClassCastException at the cast.
     */
    override fun invoke(target: Any) {
        when (mode) {
            0 -> {
                // Mode 0 requires a WebView target.
                val webView = target as WebView
                webView.loadUrl(text)
            }

            else -> {
                // Every non-zero mode requires a semantics receiver.
                val semantics = target as SemanticsPropertyReceiver
                semantics.contentDescription = text
                semantics.role = Role.Image
            }
        }
    }
}
