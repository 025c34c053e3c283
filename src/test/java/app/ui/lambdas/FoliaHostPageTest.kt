package app.ui.lambdas

import android.content.Context
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import android.os.Handler
import android.os.Looper
import app.community.ui.DetailContentLambda
import app.star2936.guava3291.data.StubSession
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.state.PlayerManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FoliaHostPageTest {
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    @Test
    fun hostPageIsServedFromAssetsWithTheBridge() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        // The same route WebViewFactory sets up.
        val rules = listOf("/assets/" to AssetRequestHandler().apply { resolver = AssetResolver().apply { context = ctx } })
            .map { (prefix, handler) -> AssetRoute(prefix, handler) }
        val client = LoadingWebViewClient(WebLoaderConfig(rules, false), mutableStateOf(null), mutableStateOf(null))
        val view = WebView(ctx)

        val page = client.shouldInterceptRequest(view, request("https://appassets.androidplatform.net/assets/folia/host.html"))!!
        assertEquals("text/html", page.mimeType)
        val html = page.data.bufferedReader().readText()
        assertTrue(html.contains("StarWave3291") && html.contains("__foliaPatch"))

        // Plain http is not served (httpAllowed false), and other hosts are left to the WebView.
        assertNull(client.shouldInterceptRequest(view, request("http://appassets.androidplatform.net/assets/folia/host.html")))
        assertNull(client.shouldInterceptRequest(view, request("https://example.com/assets/folia/host.html")))
    }

    @Test
    fun readyPageIsSentTheSongsLinesAndThePlayPosition() {
        StubSession.server()
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        val sent = mutableListOf<String>()
        val view = object : WebView(ctx) {
            override fun evaluateJavascript(script: String, resultCallback: android.webkit.ValueCallback<String>?) { sent += script }
        }
        val t1 = Track("t1", "晨光")
        // The bridge as WebViewFactory builds it; the page says "ready" once loaded.
        val bridge = JsMessageBridge(
            DetailContentLambda(Handler(Looper.getMainLooper()), ctx.getSharedPreferences("folia", 0), mutableStateOf(t1), t1,
                CoroutineScope(Dispatchers.Main), mutableStateOf(view), AtomicBoolean(false), mutableStateOf(null))
        )
        // WebView.post runs once the view is attached.
        org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get().setContentView(view)
        PlayerManager.duration.value = 20.0
        PlayerManager.progress.value = 0.25
        bridge.postMessage("""{"type":"ready"}""")
        val end = System.currentTimeMillis() + 10_000
        while (sent.none { it.contains("\"type\":\"state\"") } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        val song = sent.single { it.contains("\"type\":\"song\"") }
        // The first line, as the page shows it (word timings stripped).
        assertTrue(song, song.startsWith("StarWave3291.toWeb(") && song.replace(Regex("<[^>]*>"), "").contains("]清晨的光落在窗台"))
        // The play position follows: duration × progress.
        assertTrue(sent.last(), sent.last().contains("\"time\":5"))
    }
}
