/*
 * Route data for serving assets: each AssetRoute pairs a path prefix with a handler, and the
 * handler's resolver carries the Context. WebLoaderConfig copies one httpAllowed flag onto every
 * route it is given.
 */
package app.ui.lambdas

import android.content.Context
import java.net.URLConnection

// The route data LoadingWebViewClient's own copy of androidx.webkit's WebViewAssetLoader reads:
// pages under https://appassets.androidplatform.net/<prefix> are served from the app's assets.

internal class AssetResolver {
    lateinit var context: Context

    companion object {
        /**
         * URLConnection's name table is tried first. .js and .css get fixed types only when it has
         * no answer, and every other path gets text/plain.
         */
        fun guessMimeType(path: String): String =
            URLConnection.guessContentTypeFromName(path) ?: when {
                path.endsWith(".js") -> "application/javascript"
                path.endsWith(".css") -> "text/css"
                else -> "text/plain"
            }
    }
}

internal class AssetRequestHandler {
    lateinit var resolver: AssetResolver
    val assetResolver: AssetResolver get() = resolver
}

internal class AssetRoute(val pathPrefix: String, val handler: AssetRequestHandler) {
    val authority = "appassets.androidplatform.net"
    var httpAllowed = false
}

internal class WebLoaderConfig(val routes: List<AssetRoute>, httpAllowed: Boolean) {
    init {
        // This overwrites each route's own flag, so the last config built over a route decides its
        // value.
        routes.forEach { it.httpAllowed = httpAllowed }
    }
}
