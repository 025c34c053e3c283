/*
 * Posts a JSON comment for one track with the auth header, and throws on any non-2xx status.
 */
package app.star2936.guava3291.data

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun postCommentRequest(trackId: String, json: String) {
    val rb = Api.jsonMedia.let { json.toRequestBody(it) }
    val builder = Request.Builder().url("${Api.BASE}/comment/$trackId").post(rb)
    Api.authHeader(builder)
    // The body is never read, and use closes the response.
    Api.http.newCall(builder.build()).execute().use { r ->
        if (!r.isSuccessful) throw Api.ApiException("评论失败(${r.code})")
    }
}
