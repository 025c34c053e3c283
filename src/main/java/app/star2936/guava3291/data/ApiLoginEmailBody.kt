package app.star2936.guava3291.data

/** 邮箱登录(multipart) */
suspend fun apiLoginEmailBody(email: String, code: String): String =
    Api.multipart("login-email", mapOf("email" to email, "code" to code), emptyList())
