/*
 * Posts a form under the base URL, optionally with the auth header, and returns the body text or
 * throws with a message taken from the server's reply.
 */
package app.star2936.guava3291.data

import okhttp3.FormBody
import okhttp3.Request

suspend fun postFormRequest(path: String, form: FormBody, authed: Boolean, timeoutMs: Long): String {
    val builder = Request.Builder().url("${Api.BASE}/$path").post(form)
    if (authed) Api.authHeader(builder)
    // Requests that need more than 15 s go through the long-timeout client
    val client = if (timeoutMs > 15000L) Api.httpLong else Api.http
    client.newCall(builder.build()).execute().use { r ->
        val code = r.code
        // A null body reads as an empty string.
        val s = r.body?.string() ?: ""
        if (authed) Api.checkAuth(r)
        // A non-2xx status throws, preferring errBody's message over the status-code text.
        if (code !in 200..299) {
            val m = Api.errBody(s)
            throw Api.ApiException(m ?: "请求失败($code)")
        }
        return s
    }
}
