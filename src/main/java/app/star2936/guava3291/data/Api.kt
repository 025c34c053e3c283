/*
 * Holds the music service client. It takes the server address from a system property or built-in
 * fallbacks, lazily builds OkHttp clients and a Retrofit service on top of them, and offers one
 * suspend call per feature. Many calls go through the Retrofit service, whose client passes every
 * response to checkAuth. Form, multipart and other hand-built requests run inside io on the IO
 * dispatcher. The shared client adds the bearer token from AuthManager to any request without
 * Authorization. checkAuth logs the user out only for a 401 on a request that carried the current
 * token.
 */
package app.star2936.guava3291.data

import app.star2936.guava3291.security.NetworkGuard
import app.star2936.guava3291.security.Obfuscator
import app.star2936.guava3291.security.SpkiTrustManager
import app.star2936.guava3291.state.AuthManager
import app.star2936.guava3291.state.WeatherInfo
import java.net.Proxy
import java.net.URI
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * 音乐服务的网络层：地址、共享的 OkHttp 客户端、JSON、Retrofit 接口 [MusicApiService]，
 * 以及各页面调用的挂起接口。
 *
 * 服务器地址先读设置（系统属性 `liuying.server`，形如 `http://127.0.0.1:8080/`），
 * 未设置时回落到 [Obfuscator] 里的地址。
 */
object Api {

    /** 设置项：服务器基地址（系统属性）。 */
    const val SERVER_SETTING = "liuying.server"

    private fun serverSetting(): String? =
        System.getProperty(SERVER_SETTING)?.trim()?.takeIf { it.isNotEmpty() }?.trimEnd('/')

    // ─────────────────────── 地址与客户端 ───────────────────────

    /** 无尾斜杠的 API 基地址，调用方写 "$BASE/path"。 */
    val BASE: String by lazy { base() }
    /**
     * These lazy values read the property once, on first use; setting it later does not move BASE,
     * the socket prefix or the host.
     */
    private val WS_PREFIX: String by lazy { wsPrefix() }
    val SERVER_HOST: String by lazy { serverHost() }

    /**
     * Created on first use. httpLong and the Retrofit client both derive from it through
     * newBuilder, so they share its TLS setup, no-proxy setting and token interceptor.
     */
    val http: OkHttpClient by lazy { httpClient() }
    /** 上传、AI 等耗时请求用的长超时客户端。 */
    val httpLong: OkHttpClient by lazy { httpLongClient() }
    private val retrofitHttp: OkHttpClient by lazy { retrofitHttpClient() }
    /**
     * Built on retrofitHttp, so only Retrofit calls get the response interceptor's 401 check; the
     * hand-built requests in this object call checkAuth themselves where they do.
     */
    private val service: MusicApiService by lazy { createMusicApiService() }

    /**
     * Configured through configureJson; the same instance also backs the Retrofit converter and
     * every manual decode here.
     */
    val json: Json = Json { configureJson(this) }
    val jsonMedia = "application/json; charset=utf-8".toMediaType()

    /**
     * Unlike BASE, each call reads the property again.
     */
    @JvmStatic
    fun base(): String = serverSetting() ?: Obfuscator.API_BASE

    /** 通知 WebSocket 前缀，后面直接接令牌。 */
    @JvmStatic
    fun wsPrefix(): String = serverSetting()
        ?.let { it.replaceFirst(Regex("^http"), "ws") + "/ws?token=" }
        ?: Obfuscator.WS_PREFIX

    /**
     * A property value with no parsable host gives an empty string, but a malformed URI makes the
     * URI constructor throw.
     */
    @JvmStatic
    fun serverHost(): String = serverSetting()?.let { URI(it).host ?: "" } ?: Obfuscator.SERVER_HOST

    /**
     * 共享客户端：始终直连（不走系统代理），TLS 在系统校验之后再核对服务器公钥指纹。
     * 已登录时为没带 Authorization 的请求补上令牌。
     */
    @JvmStatic
    fun httpClient(): OkHttpClient {
        NetworkGuard.noteCaptureProxyIfNeeded()
        // A null KeyStore gives the platform's default trust anchors; the first X509TrustManager
        // becomes the system check that SpkiTrustManager wraps.
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        tmf.init(null as KeyStore?)
        val system = tmf.trustManagers.first { it is X509TrustManager } as X509TrustManager
        val pinned = SpkiTrustManager(system)
        // The pinning manager is the only trust manager in this context, and OkHttp is given the
        // same instance alongside the socket factory, which it requires to match.
        val ssl = SSLContext.getInstance("TLS").apply { init(null, arrayOf(pinned), null) }
        return OkHttpClient.Builder()
            .proxy(Proxy.NO_PROXY)
            .sslSocketFactory(ssl.socketFactory, pinned)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val req = chain.request()
                // Read on each request, so a login or logout takes effect on the next call without
                // rebuilding the client.
                val token = AuthManager.currentUser.value?.token
                // An Authorization header the caller already set, for example through authHeader,
                // is kept; without a token the request passes through unchanged.
                if (req.header("Authorization") == null && !token.isNullOrEmpty()) {
                    chain.proceed(req.newBuilder().header("Authorization", "Bearer $token").build())
                } else {
                    chain.proceed(req)
                }
            }
            .build()
    }

    /**
     * Raises connect to 20 s and read and write to 120 s; the TLS setup and interceptor come from
     * http. Calling this also creates http if it does not exist yet.
     */
    @JvmStatic
    fun httpLongClient(): OkHttpClient = http.newBuilder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(120, TimeUnit.SECONDS)
        .writeTimeout(120, TimeUnit.SECONDS)
        .build()

    /** Retrofit 用的客户端：应答 401 时按 [checkAuth] 处理登录态。 */
    @JvmStatic
    fun retrofitHttpClient(): OkHttpClient = http.newBuilder()
        .addInterceptor { chain ->
            val resp = chain.proceed(chain.request())
            // The response is returned untouched, so even when checkAuth logs the user out the
            // caller still receives the 401.
            checkAuth(resp)
            resp
        }
        .build()

    /**
     * A slash is added back because Retrofit requires a base URL ending in one, and BASE has it
     * stripped.
     */
    @JvmStatic
    fun createMusicApiService(): MusicApiService = Retrofit.Builder()
        .baseUrl("$BASE/")
        .client(retrofitHttp)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()
        .create(MusicApiService::class.java)

    /** 把字符串写成带引号、已转义的 JSON 字符串。 */
    @JvmStatic
    fun quote(s: String): String = JsonPrimitive(s).toString()

    /**
     * Changes and returns the same builder so the Json { } block above can apply it.
     */
    @JvmStatic
    fun configureJson(builder: JsonBuilder): JsonBuilder = builder.apply {
        // Fields the models lack are skipped instead of failing, and coerceInputValues turns a
        // null for a non-null property into that property's default.
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
    }

    /**
     * An empty prefix gives null, so callers get no socket URL instead of a bare token.
     */
    fun wsUrl(token: String): String? = WS_PREFIX.takeIf { it.isNotEmpty() }?.let { it + token }

    /**
     * Each appends id to BASE without encoding, so the id must already be safe to use in a URL
     * path.
     */
    fun coverUrl(id: String): String = "$BASE/cover/$id"
    fun avatarUrl(id: String): String = "$BASE/avatar/$id"
    fun backgroundUrl(id: String): String = "$BASE/background/$id"
    fun lyricUrl(id: String): String = "$BASE/lyric/$id"

    // ─────────────────────── 请求小工具 ───────────────────────

    class ApiException(message: String) : Exception(message)

    /** 已登录时带上令牌。 */
    fun authHeader(b: Request.Builder): Request.Builder {
        /**
         * header replaces any earlier Authorization on the builder; when logged out, the builder
         * comes back unchanged.
         */
        AuthManager.currentUser.value?.token?.let { b.header("Authorization", "Bearer $it") }
        return b
    }

    /** 401 视为登录失效，但只在请求带着当前登录的令牌时（登录前发出、晚到的应答不会登出新用户）。 */
    fun checkAuth(r: Response) {
        // With no logged-in token there is nothing to invalidate, so any 401 is ignored.
        val token = AuthManager.currentUser.value?.token ?: return
        if (r.code == 401 && r.request.header("Authorization") == "Bearer $token") AuthManager.handleUnauthorized()
    }

    /** 取服务端 JSON 里的错误文字（error / message），取不到返回 null。 */
    fun errBody(text: String): String? = try {
        // Non-JSON text or a non-object body throws here, and the catch turns that into null.
        val o = json.parseToJsonElement(text).jsonObject
        // error is tried before message, and null or blank values are skipped:
        // {"error":"","message":"bad"} gives "bad". Objects and arrays fail the cast and are
        // skipped.
        listOf("error", "message").firstNotNullOfOrNull { k ->
            (o[k] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotBlank() }
        }
    } catch (_: Exception) { null }

    /**
     * multipart 表单 POST。files 为 (字段名, 文件名, 内容)，内容是 ByteArray 或文本。
     */
    suspend fun multipart(
        path: String,
        fields: Map<String, String>,
        files: List<Triple<String, String, Any>>,
        authed: Boolean = false,
    ): String = io {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            fields.forEach { (k, v) -> addFormDataPart(k, v) }
            // ByteArray parts are sent as octet-stream; any other value is turned into text with
            // toString and sent as plain text.
            files.forEach { (field, filename, data) ->
                val rb = when (data) {
                    is ByteArray -> data.toRequestBody("application/octet-stream".toMediaType())
                    else -> data.toString().toRequestBody("text/plain".toMediaType())
                }
                addFormDataPart(field, filename, rb)
            }
        }.build()
        val builder = Request.Builder().url("$BASE/$path").post(body)
        if (authed) authHeader(builder)
        // execute blocks, which is why the whole body runs inside io; use closes the response even
        // when the status check throws.
        http.newCall(builder.build()).execute().use { r ->
            val code = r.code
            // Read before the status check so the server's error text can go into the exception.
            val text = r.body?.string() ?: ""
            if (authed) checkAuth(r)
            // A 400 with {"error":"taken"} throws ApiException("taken"); a body without usable
            // error text falls back to the generic message with the code.
            if (code !in 200..299) throw ApiException(errBody(text) ?: "请求失败($code)")
            text
        }
    }

    /**
     * Moves blocking network work onto the IO dispatcher; exceptions reach the caller unchanged.
     */
    private suspend fun <T> io(block: suspend () -> T): T = withContext(Dispatchers.IO) { block() }

    /**
     * Throws when the text is not a JSON object.
     */
    private fun obj(text: String): JsonObject = json.parseToJsonElement(text).jsonObject

    private fun emptyForm(): FormBody = FormBody.Builder().build()

    // ─────────────────────── 账号 ───────────────────────

    suspend fun sendEmailCode(email: String) {
        io { sendEmailCodeRequest(email) }
    }

    suspend fun login(account: String, password: String): User =
        json.decodeFromString(User.serializer(), apiLoginBody(account, password))

    suspend fun loginEmail(email: String, code: String): User =
        json.decodeFromString(User.serializer(), apiLoginEmailBody(email, code))

    suspend fun register(
        email: String, account: String, password: ByteArray, title: String,
        gender: Int, birthday: String, avatar: ByteArray,
    ): User {
        // Kotlin decodes the password bytes as UTF-8 into an ordinary form field. title is sent as
        // "name", and gender as decimal text.
        val text = multipart(
            "register",
            mapOf(
                "email" to email, "account" to account, "password" to String(password),
                "name" to title, "gender" to gender.toString(), "birthday" to birthday,
            ),
            listOf(Triple("avatar", "avatar.jpg", avatar)),
        )
        return json.decodeFromString(User.serializer(), text)
    }

    suspend fun changePassword(old: String, new: String) {
        apiChangePasswordBody(old, new)
    }

    suspend fun updateProfile(
        currentAccount: String, name: String, gender: String, age: Int, signature: String,
        avatar: ByteArray?, background: ByteArray?,
    ): User {
        // Only the images given are listed, so a null avatar or background is left out instead of
        // being sent empty.
        val files = buildList<Triple<String, String, ByteArray>> {
            if (avatar != null) add(Triple("avatar", "avatar.jpg", avatar))
            if (background != null) add(Triple("background", "background.jpg", background))
        }
        val text = updateProfileBody(currentAccount, name, gender, age, signature, files)
        return json.decodeFromString(User.serializer(), text)
    }

    suspend fun fetchUserProfile(id: String): UserProfile = service.userProfile(id)

    suspend fun fetchUserTracks(id: String): List<Track> = service.userTracks(id)

    suspend fun toggleFollow(userId: String): Boolean = io {
        val text = postFormRequest("follow/$userId", emptyForm(), true, 15000L)
        // A missing or non-boolean following field reads as not following.
        obj(text)["following"]?.jsonPrimitive?.booleanOrNull ?: false
    }

    // ─────────────────────── 曲目与推荐 ───────────────────────

    suspend fun track(id: String): Track = service.track(id)

    suspend fun tracks(userId: String?, search: String? = null): List<Track> =
        service.tracks(userId, search)

    suspend fun likedTracks(uid: String): List<Track> = service.likedTracks(uid)

    suspend fun search(q: String): List<Track> = service.search(q)

    suspend fun recommend(
        exclude: List<String> = emptyList(),
        excluding: List<String> = emptyList(),
        fresh: Boolean = false,
        scene: String? = null,
        playlistId: String? = null,
        lat: Double? = null,
        lng: Double? = null,
        hour: Int? = null,
    ): List<Track> {
        // Both exclusion lists are merged and de-duplicated: [a,b] and [b,c] send "a,b,c", and an
        // empty result sends null. scene wins over playlistId when both are given.
        val ex = (exclude + excluding).distinct()
        return service.recommend(
            AuthManager.currentUser.value?.id,
            ex.takeIf { it.isNotEmpty() }?.joinToString(","),
            if (fresh) 1 else null,
            scene ?: playlistId,
            lat, lng, hour,
        )
    }

    suspend fun daily(n: Int): List<Track> {
        val o: JsonObject = service.daily(n)
        // A response without list gives an empty list rather than an error.
        return o["list"]?.let { json.decodeFromJsonElement(kotlinx.serialization.builtins.ListSerializer(Track.serializer()), it) }
            ?: emptyList()
    }

    suspend fun radio(tag: String, userId: String?, seed: String): List<Track> =
        service.radio(tag, userId, seed)

    suspend fun similar(id: String, n: Int): List<SimilarTrack> {
        val o: JsonObject = service.similar(id, n)
        val list = o["list"] as? kotlinx.serialization.json.JsonArray ?: return emptyList()
        // Each element is decoded twice from the same JSON: once as a Track and once for its
        // similarity score. A missing or non-array list gives an empty result.
        return list.map { SimilarTrack(json.decodeFromJsonElement(Track.serializer(), it), json.decodeFromJsonElement(SimilarScore.serializer(), it).similarity) }
    }

    suspend fun dislike(id: String, kind: String) {
        service.dislike(DislikeRequest(id, kind))
    }

    suspend fun fetchLyric(id: String): String = io { apiFetchLyricText(id) }

    suspend fun signedStreamUrl(id: String, low: Boolean): String = io {
        // Low quality adds the same query string to both the signing address and the stream
        // address.
        val q = if (low) "?quality=low" else ""
        app.star2936.guava3291.data.signedStreamUrl("$BASE/stream-sign/$id$q", "$BASE/stream/$id$q", low)
    }

    suspend fun fetchWeather(lat: Double, lng: Double, hour: Int?): WeatherInfo =
        service.weather(lat, lng, hour)

    // ─────────────────────── 点赞、分享、评论 ───────────────────────

    suspend fun toggleLike(id: String, platform: String): Pair<Boolean, Int> = io {
        val form = FormBody.Builder().add("platform", platform).build()
        // Missing or mistyped liked and likeCount fields default to false and 0.
        val o = obj(postFormRequest("like/$id", form, true, 15000L))
        (o["liked"]?.jsonPrimitive?.booleanOrNull ?: false) to (o["likeCount"]?.jsonPrimitive?.intOrNull ?: 0)
    }

    suspend fun shareLink(id: String): String? {
        val r: ShareUrlResp = service.shareUrl(id)
        // An empty share code gives null instead of a link ending in a bare slash.
        return r.code.takeIf { it.isNotEmpty() }?.let { "$BASE/s/$it" }
    }

    suspend fun reportShare(id: String): Int = io { reportShareRequest(id) }

    suspend fun comments(trackId: String): List<Comment> = service.comments(trackId)

    suspend fun postComment(trackId: String, userId: String, userName: String, content: String, imageUrl: List<String>) {
        // The JSON is built by hand, and every string goes through quote, so quotes and control
        // characters are escaped; an empty image list gives [].
        val body = "{\"trackId\":${quote(trackId)},\"userId\":${quote(userId)},\"userName\":${quote(userName)}," +
            "\"content\":${quote(content)},\"imageUrl\":${imageUrl.joinToString(",", "[", "]") { quote(it) }}}"
        io { postCommentRequest(trackId, body) }
    }

    suspend fun toggleCommentLike(commentId: String): Pair<Boolean, Int> = io {
        val o = obj(postFormRequest("comment/$commentId/like", emptyForm(), true, 15000L))
        (o["liked"]?.jsonPrimitive?.booleanOrNull ?: false) to (o["likeCount"]?.jsonPrimitive?.intOrNull ?: 0)
    }

    /** 上传评论配图，返回图片地址。 */
    suspend fun uploadCommentImage(bytes: ByteArray, filename: String): String {
        // Sent with the token, so a 401 here can end the login through checkAuth inside multipart.
        val text = multipart("comment-image", emptyMap(), listOf(Triple("file", filename, bytes)), authed = true)
        return obj(text)["url"]?.jsonPrimitive?.contentOrNull ?: throw ApiException("上传失败")
    }

    // ─────────────────────── 上报 ───────────────────────

    suspend fun reportBehavior(events: List<BehaviorEvent>) {
        io { reportBehaviorRequest(events) }
    }

    suspend fun reportPlay(id: String) {
        io { reportPlayRequest(id) }
    }

    suspend fun recordHistory(songId: String, title: String, author: String, cover: String?) {
        // The author goes into the artist field, and a null cover is left out entirely rather than
        // sent empty.
        val form = FormBody.Builder().add("trackId", songId).add("title", title).add("artist", author)
            .apply { if (cover != null) add("cover", cover) }.build()
        io { postFormRequest("history", form, true, 15000L) }
    }

    // ─────────────────────── 搜索历史 ───────────────────────

    suspend fun fetchSearchHistory(): List<String> {
        val r: SearchHistoryResp = service.searchHistory()
        return r.history
    }

    suspend fun recordSearch(keyword: String) {
        io { postFormRequest("search/history", FormBody.Builder().add("q", keyword).build(), true, 15000L) }
    }

    suspend fun clearSearchHistory() = io {
        // Unlike multipart, the body is read only on failure, and nothing is returned on success.
        val builder = Request.Builder().url("$BASE/search/history").delete()
        authHeader(builder)
        http.newCall(builder.build()).execute().use { r ->
            checkAuth(r)
            if (r.code !in 200..299) throw ApiException(errBody(r.body?.string() ?: "") ?: "请求失败(${r.code})")
        }
    }

    // ─────────────────────── 我的 ───────────────────────

    suspend fun myTracks(page: Int, pageSize: Int): PageResult<Track> = service.myTracks(page, pageSize)
    suspend fun myLikes(page: Int, pageSize: Int): PageResult<Track> = service.myLikes(page, pageSize)
    suspend fun myComments(page: Int, pageSize: Int): PageResult<MyComment> = service.myComments(page, pageSize)

    suspend fun myStats(): Int {
        val r: MyStatsResp = service.myStats()
        return r.totalSeconds
    }

    suspend fun upload(
        fileBytes: ByteArray, fileName: String, title: String, artist: String, album: String,
        uploader: String, picBytes: ByteArray?,
    ) {
        // The top-level upload takes its arguments in a different order: the text fields first,
        // then the file name, the file bytes and the cover.
        io { app.star2936.guava3291.data.upload(title, artist, album, uploader, fileName, fileBytes, picBytes) }
    }

    // ─────────────────────── 通知 ───────────────────────

    suspend fun notifications(page: Int = 1, size: Int = 30): NotificationsResult =
        service.notifications(page, size)

    suspend fun officialMessages(): OfficialMsgResp = service.officialMessages()

    suspend fun markNotificationsRead() = io { apiMarkNotificationsReadBody() }
    suspend fun markOfficialMessagesRead() = io { apiMarkOfficialMessagesReadBody() }
    suspend fun deleteNotification(id: String) = io { apiDeleteNotificationBody(id) }

    // ─────────────────────── 歌单 ───────────────────────

    suspend fun createPlaylist(name: String, description: String): Playlist {
        // Both values are quoted, so names containing quotes still form valid JSON.
        val text = io { apiCreatePlaylistBody("{\"name\":${quote(name)},\"description\":${quote(description)}}") }
        return json.decodeFromString(Playlist.serializer(), text)
    }

    suspend fun addToPlaylist(playlistId: String, trackId: String, title: String, author: String, cover: String?) {
        val form = FormBody.Builder().add("trackId", trackId).add("title", title).add("artist", author)
            .apply { if (cover != null) add("cover", cover) }.build()
        io { postFormRequest("playlists/$playlistId/tracks", form, true, 15000L) }
    }

    suspend fun fetchPlaylists(): List<Playlist> = service.playlists()

    suspend fun fetchPlaylistTracks(id: String): List<Track> = service.playlistTracks(id)

    suspend fun removeFromPlaylist(playlistId: String, trackId: String) {
        io { removeFromPlaylistRequest(playlistId, trackId) }
    }

    // ─────────────────────── 启动、设置、会员 ───────────────────────

    /** 开屏广告；服务端没有广告（空对象或没有图片）时返回 null。 */
    suspend fun splashAd(): SplashAd? {
        val o: JsonObject = service.splashAd()
        // An empty object means no ad; an ad that decodes with an empty img is treated as none
        // too.
        if (o.isEmpty()) return null
        return json.decodeFromJsonElement(SplashAd.serializer(), o).takeIf { it.img.isNotEmpty() }
    }

    suspend fun siteConfig(): Map<String, String> {
        val o: JsonObject = service.siteConfig()
        // String values keep their plain content, while objects, arrays and JSON null become their
        // JSON text: {"a":"x","b":[1]} gives a to x and b to [1].
        return o.mapValues { (_, v) -> (v as? JsonPrimitive)?.contentOrNull ?: v.toString() }
    }

    suspend fun checkUpdate(): UpdateCheck =
        service.checkUpdate(VERSION_CODE, DeviceInfo.platform, DeviceInfo.INSTANCE.deviceId)

    private const val VERSION_CODE = "67"

    suspend fun memberPricing(): MemberPricing =
        json.decodeFromString(MemberPricing.serializer(), io { apiGetBody("member/pricing", true, 15000L) })

    suspend fun payCreate(planId: String, payType: String): PayCreateResult =
        service.payCreate(mapOf("planId" to planId, "payType" to payType))

    // 认证申请（蓝 V）：类别列表与提交
    suspend fun verifyCategories(): List<VerifyCategory> = json.decodeFromString(
        kotlinx.serialization.builtins.ListSerializer(VerifyCategory.serializer()), io { apiGetBody("verify/categories", true, 15000L) })

    suspend fun verifyApply(level1: String, level2: String, tags: String, reason: String): VerifyRequestState {
        // All four fields are always sent, empty ones included; the response body is decoded as
        // the request's status.
        val form = FormBody.Builder().add("level1", level1).add("level2", level2).add("tags", tags).add("reason", reason).build()
        return json.decodeFromString(VerifyRequestState.serializer(), io { postFormRequest("verify/apply", form, true, 15000L) })
    }

    /** 会员价目：tier 为 vip / svip，plan 为 month / quarter / year。 */
    @Serializable
    data class MemberPricing(
        val vip: Map<String, Plan> = emptyMap(),
        val svip: Map<String, Plan> = emptyMap(),
    ) {
        @Serializable
        data class Plan(val price: Double = 0.0, val days: Int = 0)

        /**
         * Any tier other than "svip" reads vip prices, and an unknown plan gives 0.0 and 0 days
         * rather than failing: price("gold","month") returns vip's month price.
         */
        private fun plans(tier: String) = if (tier == "svip") svip else vip
        fun price(tier: String, plan: String): Double = plans(tier)[plan]?.price ?: 0.0
        fun days(tier: String, plan: String): Int = plans(tier)[plan]?.days ?: 0
    }

    /** 认证类别：一级、二级。 */
    @Serializable
    data class VerifyCategory(val level1: String = "", val level2: String = "")

    /** 认证申请的状态。 */
    @Serializable
    data class VerifyRequestState(val status: String = "")
}
