package app.star2936.guava3291.data

/** 检查更新的入口，和 [Api.checkUpdate] 是同一个请求。 */
object ApiClient {
    suspend fun checkUpdate(): UpdateCheck = Api.checkUpdate()
}
