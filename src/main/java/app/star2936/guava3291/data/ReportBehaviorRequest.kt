/*
 * Reports a batch of behavior events as one authenticated JSON post and ignores the reply.
 */
package app.star2936.guava3291.data

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun reportBehaviorRequest(events: List<BehaviorEvent>) {
    // The list is wrapped as {"events": [...]} so that the body is a JSON object.
    val json = Json.encodeToString(mapOf("events" to events))
    val builder = Request.Builder()
        .url("${Api.BASE}/behavior")
        .post(json.toRequestBody(Api.jsonMedia))
    Api.authHeader(builder)
    Api.http.newCall(builder.build()).execute().close()
}
