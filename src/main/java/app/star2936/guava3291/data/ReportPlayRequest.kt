/*
 * Posts an empty authenticated form to record one play of a track, closing the response unread and
 * ignoring its status.
 */
package app.star2936.guava3291.data

import okhttp3.FormBody
import okhttp3.Request

suspend fun reportPlayRequest(trackId: String) {
    val builder = Request.Builder()
        .url("${Api.BASE}/play/$trackId")
        .post(FormBody.Builder().build())
    Api.authHeader(builder)
    Api.http.newCall(builder.build()).execute().close()
}
