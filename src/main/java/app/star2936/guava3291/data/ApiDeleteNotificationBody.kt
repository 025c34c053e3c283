package app.star2936.guava3291.data

import okhttp3.Request

/** 删除某条通知（需登录） */
suspend fun apiDeleteNotificationBody(id: String): Unit = Api.run {
    val req = Request.Builder().url("$BASE/notifications/$id")
        .delete().apply { authHeader(this) }.build()
    // The response is only closed; its status and body are ignored.
    http.newCall(req).execute().use { }
}
