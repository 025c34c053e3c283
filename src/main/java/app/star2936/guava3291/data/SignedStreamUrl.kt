/*
 * Gets an exp and sig pair from the signing endpoint and appends them to the stream URL. The
 * current user's bearer token is sent when present. A non-2xx status, a missing or empty field, or
 * any exception returns streamBase unchanged.
 */
package app.star2936.guava3291.data

import app.star2936.guava3291.state.AuthManager
import java.net.URLEncoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.Request

/**
 * 从签名端点拿 exp+sig 签名，拼到流地址上。
 * 失败回退原始 URL。
 */
internal suspend fun signedStreamUrl(signUrl: String, streamBase: String, low: Boolean): String {
    val req = Request.Builder().url(signUrl).apply {
        // 已登录时带上令牌
        AuthManager.currentUser.value?.token?.let { header("Authorization", "Bearer $it") }
    }.build()
    return try {
        Api.http.newCall(req).execute().use { r ->
            if (r.code !in 200..299) return streamBase
            val j = Json.parseToJsonElement(r.body?.string() ?: "").jsonObject
            val exp = j["exp"]?.jsonPrimitive?.contentOrNull ?: ""
            val sig = j["sig"]?.jsonPrimitive?.contentOrNull ?: ""
            if (exp.isNotEmpty() && sig.isNotEmpty()) {
                // Only sig is URL-encoded, and exp goes in as sent. With low, streamBase "a?q=1"
                // becomes "a?q=1&exp=…&sig=…".
                val sep = if (low) "&" else "?"
                "$streamBase${sep}exp=$exp&sig=${URLEncoder.encode(sig, "UTF-8")}"
            } else streamBase
        }
    } catch (_: Exception) { streamBase }
}
