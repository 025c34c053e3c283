/*
 * Copies each non-empty page title that a WebView reports into a Compose MutableState. Null or
 * empty titles leave the previous value in place.
 */
package ui.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.compose.runtime.MutableState;

public final class TitleChromeClient extends WebChromeClient {
    public final MutableState titleState;

    public TitleChromeClient(MutableState titleState) {
        this.titleState = titleState;
    }

    @Override
    public final void onReceivedTitle(WebView webView, String str) {
        super.onReceivedTitle(webView, str);
        if (str == null || str.length() == 0) {
            return;
        }
        this.titleState.setValue(str);
    }
}
