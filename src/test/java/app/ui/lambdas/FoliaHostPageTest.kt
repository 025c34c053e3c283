/*
 * Unit tests of the WebView client used for the lyric host page, driven directly on a Robolectric
 * WebView with no activity. One test checks which URLs the asset route answers; the other checks
 * the error state that the client writes through the state holder it is given.
 */
package app.ui.lambdas

import android.content.Context
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FoliaHostPageTest {
    /**
     * A minimal main-frame GET with no headers and no user gesture; only the URL differs between
     * calls.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    @Test
    fun hostPageIsServedFromAssetsOverHttpsOnly() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        // The same route WebViewFactory sets up.
        val rules = listOf("/assets/" to AssetRequestHandler().apply { resolver = AssetResolver().apply { context = ctx } })
            .map { (prefix, handler) -> AssetRoute(prefix, handler) }
        // The false flag turns plain http off; the two state holders start empty and are not read
        // by this test.
        val client = LoadingWebViewClient(WebLoaderConfig(rules, false), mutableStateOf(null), mutableStateOf(null))
        val view = WebView(ctx)

        // An https request under the assets prefix on the app-assets host must be answered with an
        // HTML response.
        val page = client.shouldInterceptRequest(view, request("https://appassets.androidplatform.net/assets/folia/host.html"))!!
        assertEquals("text/html", page.mimeType)

        // Plain http is not served (httpAllowed false), and other hosts are left to the WebView.
        assertNull(client.shouldInterceptRequest(view, request("http://appassets.androidplatform.net/assets/folia/host.html")))
        assertNull(client.shouldInterceptRequest(view, request("https://example.com/assets/folia/host.html")))
    }

    @Test
    fun aMainFrameErrorStaysUntilTheNextLoad() {
        // Starts null; the client writes to it as loads start and finish.
        val error = mutableStateOf<Boolean?>(null)
        val client = LoadingWebViewClient(WebLoaderConfig(emptyList<AssetRoute>(), false), mutableStateOf(null), error)
        val view = WebView(ApplicationProvider.getApplicationContext())
        val url = "https://appassets.androidplatform.net/assets/folia/host.html"
        // The WebView reports a failed page as finished too.
        client.onPageStarted(view, url, null)
        client.onReceivedError(view, request(url), null)
        // The error sticks through the finish of the same load rather than being cleared by it.
        client.onPageFinished(view, url)
        assertEquals(true, error.value)
        // Only a new start followed by a finish without an error resets it to false.
        client.onPageStarted(view, url, null)
        client.onPageFinished(view, url)
        assertEquals(false, error.value)
    }
}
