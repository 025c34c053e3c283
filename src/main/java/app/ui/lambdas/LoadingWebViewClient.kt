/*
 * Mirrors a WebView's page loads into two Compose states and answers matching requests from the
 * app's assets. Page start clears errorState and sets loadingState, and page finish clears
 * loadingState. A main-frame error or a lost render process sets errorState.
 * shouldInterceptRequest checks loaderConfig.routes against each URL's scheme, authority and path
 * prefix.
 */
package app.ui.lambdas

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.util.Log
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState
import java.io.IOException
import java.util.zip.GZIPInputStream

internal class LoadingWebViewClient(
    private val loaderConfig: WebLoaderConfig,
    private val loadingState: MutableState<Boolean?>,
    private val errorState: MutableState<Boolean?>
) : WebViewClient() {
    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        // Installs a JavaScript shim once per page, guarded by window.__foliaShimLoaded. It
        // creates window.webkit.messageHandlers.folia.postMessage if that is absent, and the
        // function forwards its argument to AndroidFoliaBridge.postMessage when that exists,
        // JSON-stringifying it first when it is not a string.
        view.evaluateJavascript("(function () {\n                if (window.__foliaShimLoaded) return;\n                window.__foliaShimLoaded = true;\n                window.webkit = window.webkit || {};\n                window.webkit.messageHandlers = window.webkit.messageHandlers || {};\n                window.webkit.messageHandlers.folia = window.webkit.messageHandlers.folia || {\n                  postMessage: function (msg) {\n                    try { if (typeof msg !== 'string') msg = JSON.stringify(msg); } catch (e) {}\n                    if (window.AndroidFoliaBridge && window.AndroidFoliaBridge.postMessage) {\n                      window.AndroidFoliaBridge.postMessage(msg);\n                    }\n                  }\n                };\n            })();", null)
        // A new load starts with the previous failure cleared.
        errorState.value = false
        loadingState.value = true
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        loadingState.value = false
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // Subresource failures are ignored, so only main-frame errors mark the page as failed.
        if (request == null || !request.isForMainFrame()) {
            return
        }
        errorState.value = true
    }

    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        errorState.value = true
        // Returning true tells the WebView the loss was handled, so the app process is not
        // terminated along with the renderer.
        return true
    }

    @Suppress("UNCHECKED_CAST")
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        if (request != null) {
            val url = request.getUrl()
            for (route in loaderConfig.routes as List<AssetRoute>) {
                val isHttp = url.scheme!! == "http"
                // A route only serves http when allowed, and only its own authority and path prefix
                val handler: AssetRequestHandler? =
                    if (isHttp && !route.httpAllowed || url.scheme != "http" && url.scheme != "https"
                        || url.authority!! != route.authority || !url.path!!.startsWith(route.pathPrefix)) {
                        null
                    } else {
                        route.handler
                    }
                if (handler == null) {
                    continue
                }
                // For prefix "/assets/" and path "/assets/js/app.js", this leaves "js/app.js".
                val path = url.path!!.replaceFirst(Regex(route.pathPrefix), "")
                try {
                    val resolver = handler.assetResolver
                    // A leading slash is dropped because asset paths are relative, so "/a.svgz"
                    // becomes "a.svgz". A lone "/" is kept as is.
                    val assetPath = if (path.length > 1 && path[0] == '/') path.substring(1) else path
                    val stream = resolver.context.assets.open(assetPath, AssetManager.ACCESS_STREAMING)
                    // .svgz files are gzip-compressed SVG, so they are inflated while streaming.
                    val body = if (assetPath.endsWith(".svgz")) GZIPInputStream(stream) else stream
                    return WebResourceResponse(AssetResolver.guessMimeType(path), null, body)
                } catch (e: IOException) {
                    Log.e("WebViewAssetLoader", "Error opening asset path: " + path, e)
                    // The empty response ends the route loop, so a failed open never falls through
                    // to a later route or to the network.
                    return WebResourceResponse(null, null, null)
                }
            }
        }
        // null lets the WebView load the request itself.
        return null
    }
}
