package app.star2936.guava3291.data

/** 修改密码(需登录，body) —— 对应 change-password。 */
suspend fun apiChangePasswordBody(old: String, new: String): String =
    Api.multipart("change-password", mapOf("old_password" to old, "new_password" to new), emptyList(), authed = true)
