package app.star2936.guava3291.data

/** 绑定邮箱(需登录，body) —— 对应 bind-email。 */
suspend fun apiBindEmailBody(email: String, code: String): String =
    Api.multipart("bind-email", mapOf("email" to email, "code" to code), emptyList(), authed = true)
