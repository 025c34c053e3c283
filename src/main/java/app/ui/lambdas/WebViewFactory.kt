/*
 * Creates and configures a WebView for each call. It publishes the view to webViewRef, turns off
 * scrollbars and overscroll, and enables scripting. It routes /assets/ requests to an asset
 * handler, installs a LoadingWebViewClient tied to isLoaded and errorMsg, exposes a JavaScript
 * bridge built on DetailContentLambda, and finally loads the host page.
 */
package app.ui.lambdas

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color as AndroidColor
import android.os.Handler
import android.view.View
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import app.community.ui.DetailContentLambda
import app.star2936.guava3291.data.Track
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicBoolean

internal class WebViewFactory(
    val webViewRef: MutableState<WebView?>,
    val isLoaded: MutableState<Boolean?>,
    val errorMsg: MutableState<Boolean?>,
    val theme: Handler,
    val mediaSessionRef: SharedPreferences,
    val nextTrackInfo: MutableState<Track?>,
    val nextPlayableTracks: Track,
    val foliaTrackInfo: CoroutineScope,
    val foliaMediaSessionRef: AtomicBoolean,
    val playbackPosition: MutableState<LyricToken?>
) : (Context) -> WebView {

    override fun invoke(ctx: Context): WebView {
        val webView = WebView(ctx).apply {
            // The view is published before setup ends, so readers, including the bridge's
            // DetailContentLambda, may see a WebView that is still loading.
            webViewRef.value = this

            setBackgroundColor(AndroidColor.BLACK)
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            overScrollMode = View.OVER_SCROLL_NEVER

            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.mediaPlaybackRequiresUserGesture = false

            // Requests under /assets/ are answered by AssetRequestHandler, resolving files through ctx.
            val assetRules = listOf(
                "/assets/" to AssetRequestHandler().apply { resolver = AssetResolver().apply { this.context = ctx } }
            ).map { (pathPrefix, handler) ->
                AssetRoute(pathPrefix, handler)
            }

            val config = WebLoaderConfig(assetRules, false)
            webViewClient = LoadingWebViewClient(config, isLoaded, errorMsg)

            val bridge = JsMessageBridge(
                DetailContentLambda(theme, mediaSessionRef, nextTrackInfo, nextPlayableTracks, foliaTrackInfo, webViewRef, foliaMediaSessionRef, playbackPosition)
            )

            // Page scripts reach the bridge as the global AndroidFoliaBridge, which needs the
            // JavaScript setting enabled above.
            addJavascriptInterface(bridge, "AndroidFoliaBridge")

            // Loaded last so the client and bridge are already in place; the path starts with
            // /assets/, matching the route registered above.
            loadUrl("https://appassets.androidplatform.net/assets/folia/host.html")
        }

        return webView
    }
}
