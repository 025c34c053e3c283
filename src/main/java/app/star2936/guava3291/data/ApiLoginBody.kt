package app.star2936.guava3291.data

/** 登录(multipart) */
suspend fun apiLoginBody(account: String, password: String): String =
    Api.multipart("login", mapOf("account" to account, "password" to password), emptyList())
