/*
 * Exposes postMessage to page JavaScript and passes each raw JSON string, unparsed, to onMessage.
 */
package app.ui.lambdas

import android.webkit.JavascriptInterface

/**
 * JavaScript消息的桥梁：把网页传来的JSON交给回调
 */
class JsMessageBridge(
    val onMessage: (String) -> Any?,
) {
    @JavascriptInterface
    fun postMessage(json: String) {
        onMessage(json)
    }
}
