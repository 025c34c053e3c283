/*
 * Exposes a fixed string to WebView JavaScript through the annotated getToken method.
 */
package ui.web;

import android.webkit.JavascriptInterface;

public final class TokenBridge {
    public final String token;

    public TokenBridge(String str) {
        this.token = str;
    }

    @JavascriptInterface
    public final String getToken() {
        return this.token;
    }
}
