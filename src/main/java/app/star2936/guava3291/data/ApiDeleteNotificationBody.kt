package app.star2936.guava3291.data

import okhttp3.Request

/** 删除某条通知（需登录） */
suspend fun apiDeleteNotificationBody(id: String): Unit = Api.run {
    val req = Request.Builder().url("$BASE/notifications/$id")
        .delete().apply { authHeader(this) }.build()
    // A 401 ends the session (checkAuth); any non-success status throws.
    http.newCall(req).execute().use { r ->
        checkAuth(r)
        if (!r.isSuccessful) throw Api.ApiException("请求失败(${r.code})")
    }
}
