/*
 * Posts the JSON string to the playlists endpoint with the auth header and returns the raw
 * response text, throwing ApiException on a non-2xx status.
 */
package app.star2936.guava3291.data

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** 创建歌单（需登录，JSON）。 */
suspend fun apiCreatePlaylistBody(jsonBody: String): String = Api.run {
    val req = Request.Builder().url("$BASE/playlists")
        .post(jsonBody.toRequestBody(jsonMedia)).apply { authHeader(this) }.build()
    http.newCall(req).execute().use { resp ->
        val code = resp.code
        val text = resp.body?.string() ?: ""
        checkAuth(resp)
        // When errBody yields null, the message falls back to the status code, for example
        // 创建歌单失败(500).
        if (code !in 200..299) throw Api.ApiException(errBody(text) ?: "创建歌单失败($code)")
        text
    }
}
