/*
 * Wraps the community endpoints as suspend functions. Each one moves to the IO dispatcher through
 * io, makes one blocking call through request, and turns the JSON reply into a model through
 * decode. request builds the URL from the lazily computed base, the path and the non-null query
 * values. It turns 401 and any other non-2xx status into ServiceError, and it returns an empty
 * JsonObject for a blank body. Request bodies are written by hand, with quoteElement escaping
 * every string. The lenient Json lets the default-valued models decode replies with missing, extra
 * or mistyped fields. relativeTime and mediaUrl are display helpers that send no request.
 */
package app.star2936.guava3291.data

import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 社区（板块、动态、评论、点赞、发布）的接口，有自己的基地址、客户端和 JSON。
 * 基地址随 [Api.BASE]（先读设置，再回落到 Obfuscator），后接 /community。
 */
object CommunityApi {

    /**
     * Lazy, so Api.BASE is read on first use and not when the object is created. The result is
     * cached after that, so a later change to Api.BASE does not reach this object.
     */
    private val BASE: String by lazy { baseUrl() }
    /**
     * Built once, on first use, from Api.http with newBuilder. It keeps everything that client is
     * set up with and only overrides the read and write timeouts.
     */
    private val client: OkHttpClient by lazy { httpClient() }
    /**
     * Only the three options in configureJson are changed from the Json defaults.
     */
    private val json = Json { configureJson(this) }
    /**
     * Content type of the hand-built bodies in createComment and publishPost. The like calls send
     * an empty body with no type.
     */
    private val JSON_TYPE = "application/json; charset=utf-8".toMediaType()

    /**
     * trimEnd removes every trailing slash first, so a base ending in "/" or "//" still gives
     * exactly one slash before "community".
     */
    @JvmStatic
    fun baseUrl(): String = Api.BASE.trimEnd('/') + "/community"

    /** 基于共享客户端（同一连接池、直连、令牌），读超时放宽一些。 */
    @JvmStatic
    fun httpClient(): OkHttpClient = Api.http.newBuilder()
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .build()

    @JvmStatic
    fun configureJson(builder: JsonBuilder): JsonBuilder = builder.apply {
        // Fields the models don't declare are skipped instead of failing the decode.
        ignoreUnknownKeys = true
        // Accepts loosely formatted JSON, such as unquoted string values, in server replies.
        isLenient = true
        // A null or unknown value for a non-nullable field with a default falls back to that
        // default, for example a null likeCount becomes 0.
        coerceInputValues = true
    }

    /** JSON 数组里的一个字符串元素（带引号、已转义）。 */
    @JvmStatic
    fun quoteElement(s: String): String = JsonPrimitive(s).toString()

    /** 查询参数的值（URL 编码）。 */
    @JvmStatic
    fun quoteValue(s: String): String = URLEncoder.encode(s, "UTF-8").replace("+", "%20")

    // ─────────────────────── 模型 ───────────────────────

    @Serializable
    data class Board(val id: String = "", val name: String = "")

    /**
     * avatar and displayName stay null when absent, and isAi is false unless the server sends
     * true.
     */
    @Serializable
    data class Author(
        val id: String = "",
        val avatar: String? = null,
        val displayName: String? = null,
        val isAi: Boolean = false,
    )

    @Serializable
    data class Music(val name: String = "", val cover: String = "")

    /**
     * Every field has a default, so a reply holding only some of them still decodes. Author data
     * can come nested in author or flat in authorId, authorName and authorAvatar. Video can come
     * in videoUrl or video. relativeTime reads created as seconds.
     */
    @Serializable
    data class Post(
        val id: String = "",
        val boardId: String = "",
        val author: Author? = null,
        val authorId: String = "",
        val authorName: String = "",
        val authorAvatar: String = "",
        val created: Double = 0.0,
        val content: String = "",
        val images: List<String> = emptyList(),
        val videoUrl: String? = null,
        val video: String = "",
        val cover: String = "",
        val isVideo: Boolean = false,
        val music: Music? = null,
        val likeCount: Int = 0,
        val liked: Boolean = false,
        val commentCount: Int = 0,
        val viewCount: Int = 0,
    )

    /**
     * Same default-per-field pattern as Post. Here the author is only the nested Author.
     */
    @Serializable
    data class Comment(
        val id: String = "",
        val author: Author? = null,
        val created: Double = 0.0,
        val content: String = "",
        val images: List<String> = emptyList(),
        val liked: Boolean = false,
        val likeCount: Int = 0,
    )

    /**
     * The like count and liked state returned by the like endpoints. A blank reply decodes to 0
     * and false.
     */
    @Serializable
    data class LikeResult(val likeCount: Int = 0, val liked: Boolean = false)

    /**
     * Carries no paging flag, so comments returns at most the first limit items.
     */
    @Serializable
    data class CommentPage(val comments: List<Comment> = emptyList())

    /** 动态的一页。 */
    @Serializable
    data class PostPage(val posts: List<Post> = emptyList(), val hasMore: Boolean = false)

    /**
     * Its message is either the server's error text or one of the fallback strings built in this
     * object.
     */
    class ServiceError(message: String) : Exception(message)

    // ─────────────────────── 接口 ───────────────────────

    suspend fun boards(): List<Board> = io { decode(ListSerializer(Board.serializer()), request("GET", "boards")) }

    /** 动态分页；boardId 为 null 时是全部板块，page 从 1 开始。 */
    suspend fun posts(boardId: String?, page: Int, limit: Int = 20): PostPage = io {
        // A null boardId is dropped by request's filter, so that key is left out of the query
        // entirely.
        decode(PostPage.serializer(), request("GET", "posts", mapOf("boardId" to boardId, "page" to page, "limit" to limit)))
    }

    /**
     * postId is put into the path as it is; only query values go through quoteValue.
     */
    suspend fun post(postId: String): Post = io { decode(Post.serializer(), request("GET", "posts/$postId")) }

    suspend fun comments(postId: String, limit: Int): CommentPage = io {
        // Only limit is sent; there is no page parameter for comments.
        decode(CommentPage.serializer(), request("GET", "posts/$postId/comments", mapOf("limit" to limit)))
    }

    /**
     * Example: content "hi", images ["a","b"], anonymous false gives
     * {"content":"hi","images":["a","b"],"anonymous":false}. An empty list gives "images":[].
     */
    suspend fun createComment(postId: String, content: String, images: List<String>, anonymous: Boolean): Comment = io {
        val body = "{\"content\":${quoteElement(content)},\"images\":${images.joinToString(",", "[", "]") { quoteElement(it) }}," +
            "\"anonymous\":$anonymous}"
        decode(Comment.serializer(), request("POST", "posts/$postId/comments", body = body.toRequestBody(JSON_TYPE)))
    }

    /**
     * OkHttp rejects a POST with a null body, so an empty byte array is sent instead. The reply is
     * decoded as the new LikeResult.
     */
    suspend fun like(postId: String): LikeResult = io {
        decode(LikeResult.serializer(), request("POST", "posts/$postId/like", body = ByteArray(0).toRequestBody(null)))
    }

    /**
     * Same empty-body POST as like, sent to the comment path.
     */
    suspend fun likeComment(commentId: String): LikeResult = io {
        decode(LikeResult.serializer(), request("POST", "comments/$commentId/like", body = ByteArray(0).toRequestBody(null)))
    }

    /**
     * boardId is the only optional key. When it is null, the object starts directly with
     * "content", so the comma only ever follows a present boardId. Example: null, "x", [], []
     * gives {"content":"x","images":[],"attachments":[]}.
     */
    suspend fun publishPost(boardId: String?, content: String, imageUrls: List<String>, attachments: List<String>): Post = io {
        val body = buildString {
            append("{")
            if (boardId != null) append("\"boardId\":").append(quoteElement(boardId)).append(",")
            append("\"content\":").append(quoteElement(content))
            append(",\"images\":").append(imageUrls.joinToString(",", "[", "]") { quoteElement(it) })
            append(",\"attachments\":").append(attachments.joinToString(",", "[", "]") { quoteElement(it) })
            append("}")
        }
        decode(Post.serializer(), request("POST", "posts", body = body.toRequestBody(JSON_TYPE)))
    }

    /**
     * Passes the board on and sends an empty attachments array.
     */
    suspend fun publish(content: String, boardId: String, images: List<String>): Post =
        publishPost(boardId, content, images, emptyList())

    /** 上传一张图片，返回它的地址（可交给 [mediaUrl]）。 */
    suspend fun uploadImage(bytes: ByteArray, filename: String): String = io {
        // The part is named "file" and is typed image/jpeg whatever filename says.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", filename, bytes.toRequestBody("image/jpeg".toMediaType()))
            .build()
        // The reply must be an object with a non-empty string "url". A blank reply becomes an
        // empty object in request, so it also ends in ServiceError.
        val o = request("POST", "upload", body = body) as? JsonObject
        (o?.get("url") as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() }
            ?: throw ServiceError("图片上传失败")
    }

    // ─────────────────────── 展示小工具 ───────────────────────

    /** created 为秒级时间戳。 */
    fun relativeTime(created: Double): String {
        // Seconds between now and created. A created value in the future gives a negative diff,
        // which falls into the first branch.
        val diff = System.currentTimeMillis() / 1000.0 - created
        return when {
            diff < 60 -> "刚刚"
            diff < 3600 -> "${(diff / 60).toInt()}分钟前"
            diff < 86400 -> "${(diff / 3600).toInt()}小时前"
            // The threshold is 2,592,000 s. Each count is truncated by toInt: 119 s gives "1分钟前",
            // and 7,200 s gives "2小时前". From 30 days on, the date is formatted in the device's
            // default time zone.
            diff < 86400 * 30 -> "${(diff / 86400).toInt()}天前"
            else -> SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date((created * 1000).toLong()))
        }
    }

    /** 相对路径拼到社区基地址上，完整地址原样返回。 */
    fun mediaUrl(path: String): String = when {
        // An empty path stays empty instead of turning into the bare base.
        path.isEmpty() -> ""
        // Absolute http and https addresses are returned unchanged.
        path.startsWith("http://") || path.startsWith("https://") -> path
        else -> "$BASE/" + path.removePrefix("/")
    }

    // ─────────────────────── 网络 ───────────────────────

    private suspend fun <T> io(block: () -> T): T = withContext(Dispatchers.IO) { block() }

    /**
     * Uses the lenient json, so the result follows that configuration's handling of missing
     * fields.
     */
    private fun <T> decode(serializer: KSerializer<T>, element: JsonElement): T =
        json.decodeFromJsonElement(serializer, element)

    /** 发请求并把应答解析成 JSON；非 2xx 抛 [ServiceError]，401 时由 Api.checkAuth 处理登录态。 */
    private fun request(method: String, path: String, query: Map<String, Any?> = emptyMap(), body: RequestBody? = null): JsonElement {
        // A query holding only nulls becomes empty, and then no "?" is added.
        val q = query.filterValues { it != null }
        // Keys are used as they are, and values are URL-encoded with spaces as %20. mapOf keeps
        // insertion order, so boardId null, page 2, limit 20 gives "posts?page=2&limit=20".
        val url = "$BASE/$path" + if (q.isEmpty()) "" else "?" + q.entries.joinToString("&") { `CommunityApi$request$2`.formatQueryEntry(it) }
        val req = Request.Builder().url(url).method(method, body).build()
        // use closes the response even when one of the throws below leaves the block.
        client.newCall(req).execute().use { r ->
            val text = r.body?.string() ?: ""
            if (r.code == 401) {
                // The response goes to Api.checkAuth before the expiry error is thrown, so the
                // login state is dealt with first.
                Api.checkAuth(r)
                throw ServiceError("登录已过期，请重新登录")
            }
            // Api.errBody's text is used when it gives one; otherwise the message carries the
            // status code.
            if (r.code !in 200..299) throw ServiceError(Api.errBody(text) ?: "请求失败(${r.code})")
            // A blank 2xx body becomes an empty object, which decodes to a model full of defaults.
            return if (text.isBlank()) JsonObject(emptyMap()) else json.parseToJsonElement(text)
        }
    }
}
