/*
 * Sends an empty authenticated form POST that marks all official messages read, closing the
 * response without inspecting its status.
 */
package app.star2936.guava3291.data

import okhttp3.FormBody
import okhttp3.Request

/** 标记全部官方消息已读（需登录） */
suspend fun apiMarkOfficialMessagesReadBody(): Unit = Api.run {
    val req = Request.Builder().url("$BASE/official-messages/read")
        .post(FormBody.Builder().build()).apply { authHeader(this) }.build()
    http.newCall(req).execute().use { }
}
