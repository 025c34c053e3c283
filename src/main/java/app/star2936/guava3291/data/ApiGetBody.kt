/*
 * A general GET that resolves the path against BASE, optionally authenticates, and returns the
 * body text or throws ApiException on non-2xx.
 */
package app.star2936.guava3291.data

import okhttp3.Request

/** 通用 GET，返回响应文本；超时超过 15 秒时用长超时客户端。 */
suspend fun apiGetBody(path: String, authed: Boolean, timeoutMs: Long): String = Api.run {
    // Full URLs starting with "http" pass through unchanged; "songs" becomes "$BASE/songs".
    val url = if (path.startsWith("http")) path else "$BASE/$path"
    val req = Request.Builder().url(url).apply { if (authed) authHeader(this) }.build()
    // 20000 ms selects httpLong, while exactly 15000 stays on http.
    val client = if (timeoutMs > 15000L) httpLong else http
    client.newCall(req).execute().use { resp ->
        val code = resp.code
        val text = resp.body?.string() ?: ""
        if (authed) checkAuth(resp)
        if (code !in 200..299) throw Api.ApiException(errBody(text) ?: "请求失败($code)")
        text
    }
}
