/*
 * Posts an empty authenticated form for a track's share and returns shareCount from the JSON
 * reply, or 0 on any failure.
 */
package app.star2936.guava3291.data

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.FormBody
import okhttp3.Request

suspend fun reportShareRequest(trackId: String): Int {
    return try {
        val builder = Request.Builder()
            .url("${Api.BASE}/share/$trackId")
            .post(FormBody.Builder().build())
        Api.authHeader(builder)
        val response = Api.http.newCall(builder.build()).execute()
        // The body is read before close, since OkHttp cannot read a body once its response is
        // closed.
        val body = response.body?.string().orEmpty()
        response.close()
        // A 401 goes to checkAuth, but parsing still runs and may fall back to 0.
        Api.checkAuth(response)
        // A missing, non-numeric or non-integer shareCount gives 0, while {"shareCount":3} returns
        // 3.
        Json.parseToJsonElement(body).jsonObject["shareCount"]?.jsonPrimitive?.intOrNull ?: 0
    } catch (e: Exception) { 0 }
}
