package app.star2936.guava3291.data

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

object AiChatApi {

    private const val TAG = "AiChatApi"

    /**
     * The trailing slash is trimmed so that "$BASE/$path" never holds a double slash.
     */
    private val BASE: String by lazy { Api.BASE.trimEnd('/') }
    private val JSON_TYPE = "application/json".toMediaType()
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }

    // ─────────────────────── 模型 ───────────────────────

    data class Profile(
        val id: String = "ai_liuying_comment",
        val name: String = "流小萤",
        val signature: String = "",
        val avatar: String = "",
        val title: String = "AI",
        val gender: String = "女",
        val age: Int = 20,
    )

    /** 动作卡：一条可确认的请求。*/
    data class Action(
        val actionId: String,
        val type: String,
        val detail: String,
        val destructive: Boolean,
        val needConfirm: Boolean,
        val state: String,
        val params: Map<String, String>,
    ) {
        val isPending get() = state == "pending"
        val isPlayerControl get() = type == "player.control"
        /**
         * A missing op param gives "".
         */
        val op get() = params["op"] ?: ""
    }

    /**
     * AI 消息里的一张卡：要么是歌，要么是动作。
     *
     * action 非空就是动作卡，此时 trackId 为空，操作交给 POST /ai/actions/execute。
     */
    data class Card(
        val trackId: String,
        val title: String,
        val artist: String,
        val album: String,
        val source: String,
        val action: Action?,
        /** 来自历史消息的卡。 */
        val historical: Boolean,
    ) {
        val isAction get() = action != null
        /** 动作卡加 act_ 前缀，和歌曲的 id 区分开。*/
        val id get() = if (action != null) "act_${action.actionId}" else trackId
    }

    data class Message(
        val id: String,
        val role: String,
        val content: String,
        val cards: List<Card>,
        val level: String,
        val created: Double,
        val streaming: Boolean = false,
        val failed: Boolean = false,
        val reasoning: String = "",
        val reasonDone: Boolean = false,
        val reasonSeconds: Double = 0.0,
        val reasonOpen: Boolean = true,
        val segments: List<String> = emptyList(),
    ) {
        val isUser get() = role == "user"
    }

    data class Conversation(
        val id: String,
        val title: String,
        val summary: String,
        val updated: Double,
    )

    data class MemoryItem(
        val id: Int,
        val kind: String,
        val k: String,
        val v: String,
        val updated: Double,
    ) {
        /** 展示用的标题：k 为空时按 kind 给一个占位。*/
        val displayKey: String
            get() = when {
                // A non-empty k always wins. The kind labels apply only when k is empty.
                k.isNotEmpty() -> k
                kind == "name" -> "称呼"
                kind == "artist" -> "喜欢的歌手"
                kind == "genre" -> "喜欢的曲风"
                kind == "scene" -> "常听的场景"
                kind == "mood" -> "最近的状态"
                kind == "dislike" -> "不听的"
                kind == "topic" -> "聊过的话题"
                else -> "关于你"
            }
    }

    data class ActionResult(val ok: Boolean, val message: String, val state: String)

    /**
     * Events of one chat turn, in the order the server sends them. A turn typically ends with
     * Done; an error event is thrown instead.
     */
    sealed class Event {
        data class Meta(
            val conversationId: String,
            val mode: String,
            val profile: Profile?,
            val remain: Int?,
            val limit: Int?,
        ) : Event()
        data class Thinking(val mode: String) : Event()
        data class Delta(val text: String) : Event()
        data class Reason(val text: String) : Event()
        data class Cards(val cards: List<Card>) : Event()
        data class Upgrade(val from: String, val to: String) : Event()
        data class Done(val content: String, val cards: List<Card>, val mode: String) : Event()
    }

    /**
     * The limit appears in the user-facing message, for example "30 条".
     */
    class QuotaException(val limit: Int) : Exception("今天聊到上限了（${limit} 条），明天再来，或者先开个会员")
    class ServiceException(message: String) : Exception(message)

    // ─────────────────────── 聊天（SSE）───────────────────────

    /**
     * 发一轮对话，按 [Event] 推出整个流程。
     */
    fun stream(text: String, conversationId: String?): Flow<Event> = channelFlow {
        /**
         * A null or empty id is left out of the body entirely, so the server only receives "text".
         */
        val payload = buildJsonObject {
            put("text", text)
            if (!conversationId.isNullOrEmpty()) put("conversationId", conversationId)
        }.toString()

        val request = Request.Builder()
            .url("$BASE/ai/chat")
            .post(payload.toRequestBody(JSON_TYPE))
            .build()

        var conversationIdOut = conversationId ?: ""
        Api.httpLong.newCall(request).execute().use { response ->
            when (response.code) {
                401 -> throw ServiceException("登录已过期，请重新登录")
                // HTTP 429 carries no limit, so 30 is used. An "error" event with code LIMIT uses
                // the server's limit and falls back to the same 30.
                429 -> throw QuotaException(30)
            }
            if (response.code >= 400) throw ServiceException("请求失败（${response.code}）")

            // A response with no body completes the flow without sending any event.
            val source = response.body?.source() ?: return@channelFlow
            var block: MutableMap<String, MutableList<String>> = mutableMapOf()

            // 把攒好的一块 event/data 行解析成事件推出去
            suspend fun dispatch() {
                    // The block is swapped out before any early return, so a block with no event
                    // or bad data is still cleared and cannot leak lines into the next one.
                    val b = block
                    block = mutableMapOf()
                    // A block without an event line is dropped. So is one whose data is not a JSON
                    // object. Event names not listed below are ignored.
                    val event = b["event"]?.firstOrNull() ?: return
                    // Several data lines in one block are joined with newlines, so "data: a" and
                    // "data: b" give "a\nb".
                    val data = b["data"]?.joinToString("\n") ?: ""
                    val obj = parseObj(data) ?: return

                    when (event) {
                        "meta" -> {
                            // A meta event without a conversationId keeps the id passed in, or ""
                            // for a new chat.
                            conversationIdOut = str(obj, "conversationId").ifEmpty { conversationIdOut }
                            send(Event.Meta(
                                conversationId = conversationIdOut,
                                mode = str(obj, "mode").ifEmpty { "fast" },
                                profile = obj["profile"]?.let { it as? JsonObject }?.let { parseProfile(it) },
                                remain = obj["remain"]?.let { jsonInt(it) },
                                limit = obj["limit"]?.let { jsonInt(it) },
                            ))
                        }
                        "thinking" -> send(Event.Thinking(str(obj, "mode")))
                        "delta" -> send(Event.Delta(str(obj, "text")))
                        "reason" -> send(Event.Reason(str(obj, "text")))
                        "cards" -> send(Event.Cards(parseCards(obj["items"], historical = false)))
                        "upgrade" -> send(Event.Upgrade(str(obj, "from"), str(obj, "to")))
                        "done" -> send(Event.Done(
                            content = str(obj, "content"),
                            cards = parseCards(obj["cards"], historical = false),
                            mode = str(obj, "mode"),
                        ))
                        "error" -> throw (
                            if (str(obj, "code") == "LIMIT") QuotaException(obj["limit"]?.let { jsonInt(it) } ?: 30)
                            else ServiceException(str(obj, "message").ifEmpty { "出了点问题" })
                        )
                    }
            }

            while (!source.exhausted()) {
                val line = source.readUtf8Line() ?: break
                when {
                    // A blank line ends a block. Lines starting with neither prefix, such as ":"
                    // comments or "id:", are skipped.
                    line == "" -> dispatch()
                    line.startsWith("event:") -> block.getOrPut("event") { mutableListOf() }.add(line.substring(6).trim())
                    // Only the leading space after "data:" is dropped. Trailing spaces stay part
                    // of the payload.
                    line.startsWith("data:") -> block.getOrPut("data") { mutableListOf() }.add(line.substring(5).trimStart())
                }
            }
            // This flushes a last block that the stream closed without a trailing blank line. If
            // the block is already empty it returns at once.
            dispatch()
        }
    }.flowOn(Dispatchers.IO)

    // ─────────────────────── 取数据 ───────────────────────

    suspend fun conversations(): List<Conversation> {
        // Items that are not objects or that lack an id are skipped.
        val list = requestJson("ai/conversations")?.get("items") as? JsonArray ?: return emptyList()
        return list.mapNotNull { (it as? JsonObject)?.let { o ->
            Conversation(
                id = str(o, "id").takeIf { it.isNotEmpty() } ?: return@mapNotNull null,
                title = str(o, "title"),
                summary = str(o, "summary"),
                updated = o["updated"]?.let(::jsonDouble) ?: 0.0,
            )
        } }
    }

    suspend fun messages(conversationId: String): List<Message> {
        val list = requestJson("ai/messages?conversationId=${urlEnc(conversationId)}")?.get("items") as? JsonArray ?: return emptyList()
        return list.mapNotNull { (it as? JsonObject)?.let { o ->
            Message(
                id = str(o, "id").takeIf { it.isNotEmpty() } ?: return@mapNotNull null,
                role = str(o, "role").takeIf { it.isNotEmpty() } ?: return@mapNotNull null,
                content = str(o, "content"),
                cards = parseCards(o["cards"], historical = true),
                level = str(o, "level"),
                created = o["created"]?.let(::jsonDouble) ?: 0.0,
            )
        } }
    }

    suspend fun memory(): Pair<Boolean, List<MemoryItem>> {
        val data = requestJson("ai/memory")
        // A missing or non-boolean "enabled" counts as on. Only the exact strings "true" and
        // "false" are read.
        val enabled = (data?.get("enabled") as? JsonPrimitive)?.contentOrNull?.toBooleanStrictOrNull() ?: true
        val list = data?.get("items") as? JsonArray ?: return enabled to emptyList()
        val items = list.mapNotNull { (it as? JsonObject)?.let { o ->
            MemoryItem(
                id = o["id"]?.let(::jsonInt) ?: return@mapNotNull null,
                kind = str(o, "kind"),
                k = str(o, "k"),
                v = str(o, "v"),
                updated = o["updated"]?.let(::jsonDouble) ?: 0.0,
            )
        } }
        // 跳过 _switch 标记
        return enabled to items.filter { it.kind != "_switch" }
    }

    suspend fun enableMemory() = post("ai/memory/enable", "{}")
    suspend fun clearMemory() = delete("ai/memory")
    suspend fun deleteMemory(id: Int) = delete("ai/memory/$id")
    suspend fun deleteConversation(conversationId: String) = delete("ai/conversation/$conversationId")

    suspend fun executeAction(actionId: String): ActionResult = actionCall("ai/actions/execute", actionId)
    suspend fun cancelAction(actionId: String): ActionResult = actionCall("ai/actions/cancel", actionId)

    // ─────────────────────── 解析 ───────────────────────

    private fun parseProfile(o: JsonObject): Profile = Profile(
        id = str(o, "id").ifEmpty { "ai_liuying_comment" },
        name = str(o, "name").ifEmpty { "流小萤" },
        signature = str(o, "signature"),
        avatar = str(o, "avatar"),
        title = str(o, "title").ifEmpty { "AI" },
        gender = str(o, "gender").ifEmpty { "女" },
        age = o["age"]?.let(::jsonInt) ?: 20,
    )

    private fun parseCards(element: JsonElement?, historical: Boolean): List<Card> {
        val list = element as? JsonArray ?: return emptyList()
        return list.mapNotNull { item ->
            val o = item as? JsonObject ?: return@mapNotNull null
            if (str(o, "kind") == "action") {
                val acId = str(o, "actionId")
                val title = str(o, "title")
                // Action cards need both actionId and title. Otherwise the item is dropped.
                if (acId.isEmpty() || title.isEmpty()) return@mapNotNull null
                // 字符串和数字都取其文本，JSON null 跳过
                val params = mutableMapOf<String, String>()
                (o["params"] as? JsonObject)?.forEach { (k, v) ->
                    val c = (v as? JsonPrimitive)?.contentOrNull
                    if (c != null) params[k] = c
                }
                val action = Action(
                    actionId = acId,
                    type = str(o, "type"),
                    detail = str(o, "detail"),
                    destructive = (o["destructive"] as? JsonPrimitive)?.contentOrNull == "true",
                    needConfirm = (o["needConfirm"] as? JsonPrimitive)?.contentOrNull != "false",
                    state = str(o, "state").ifEmpty { "pending" },
                    params = params,
                )
                Card(
                    trackId = "", title = title, artist = "", album = "", source = "",
                    action = action, historical = historical,
                )
            } else {
                val trackId = str(o, "trackId")
                val title = str(o, "title")
                // Song cards need both trackId and title. A missing source becomes "tracks".
                if (trackId.isEmpty() || title.isEmpty()) return@mapNotNull null
                Card(
                    trackId = trackId, title = title,
                    artist = str(o, "artist"), album = str(o, "album"),
                    source = str(o, "source").ifEmpty { "tracks" }, action = null, historical = false,
                )
            }
        }
    }

    // ─────────────────────── 网络轮子 ───────────────────────

    private suspend fun actionCall(path: String, actionId: String): ActionResult {
        // JsonPrimitive prints as a quoted, escaped JSON string, so an id like a"b still gives
        // valid JSON.
        val payload = "{\"actionId\":${JsonPrimitive(actionId)}}"
        val request = Request.Builder().url("$BASE/$path")
            .post(payload.toRequestBody(JSON_TYPE)).build()
        Api.http.newCall(request).execute().use { response ->
            val text = response.body?.string() ?: ""
            val o = parseObj(text)
            // If the body is not a JSON object, the HTTP status alone decides the result: 2xx
            // gives ok with state "done", anything else gives "failed" with the code in the
            // message.
            if (o == null) {
                return ActionResult(
                    ok = response.isSuccessful,
                    message = if (!response.isSuccessful) "操作没成功（${response.code}）" else "",
                    state = if (response.isSuccessful) "done" else "failed",
                )
            }
            // Only the exact values "true" or "false" are taken from the body. Anything else falls
            // back to the HTTP status.
            val ok = (o["ok"] as? JsonPrimitive)?.contentOrNull?.toBooleanStrictOrNull()
                ?: response.isSuccessful
            return ActionResult(ok, str(o, "message"), str(o, "state"))
        }
    }

    private suspend fun delete(path: String) {
        val request = Request.Builder().url("$BASE/$path").delete().build()
        Api.httpLong.newCall(request).execute().use { response ->
            if (response.code == 401) throw ServiceException("登录已过期，请重新登录")
            if (response.code >= 400) throw ServiceException("请求失败（${response.code}）")
        }
    }

    private suspend fun post(path: String, body: String) {
        val request = Request.Builder().url("$BASE/$path")
            .post(body.toRequestBody(JSON_TYPE)).build()
        Api.httpLong.newCall(request).execute().use { response ->
            if (response.code == 401) throw ServiceException("登录已过期，请重新登录")
            if (response.code >= 400) throw ServiceException("请求失败（${response.code}）")
        }
    }

    private fun get(path: String): Request = Request.Builder().url("$BASE/$path").get().build()

    private suspend fun requestJson(path: String): JsonObject? {
        // The two typed exceptions are rethrown as they are, so the generic catch below only
        // rewrites network and other failures into the retry message.
        try {
            Api.httpLong.newCall(get(path)).execute().use { response ->
                val text = response.body?.string() ?: ""
                if (response.code == 401) throw ServiceException("登录已过期，请重新登录")
                if (response.code == 429) throw QuotaException(30)
                if (response.code >= 400) throw ServiceException("请求失败（${response.code}）")
                // Returns null when the body is empty or is not a JSON object. Callers treat that
                // as an empty list.
                return parseObj(text)
            }
        } catch (e: ServiceException) {
            throw e
        } catch (e: QuotaException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "请求 $path 失败: ${e.message}")
            throw ServiceException("网络不太顺，等下再试")
        }
    }

    /**
     * Bad JSON yields null instead of throwing.
     */
    private fun parseObj(s: String): JsonObject? = try {
        json.parseToJsonElement(s) as? JsonObject
    } catch (e: Exception) { null }

    /**
     * A missing key, JSON null, object or array all give "". A number gives its text, so 5 becomes
     * "5".
     */
    private fun str(o: JsonObject, key: String): String = (o[key] as? JsonPrimitive)?.contentOrNull ?: ""

    /**
     * Quoted numbers like "5" parse too. A fractional value like 5.0 gives null.
     */
    private fun jsonInt(e: JsonElement): Int? = (e as? JsonPrimitive)?.content?.toIntOrNull()
    private fun jsonDouble(e: JsonElement): Double? = (e as? JsonPrimitive)?.content?.toDoubleOrNull()

    /**
     * URLEncoder writes spaces as "+" (form encoding), so they are turned into %20 for use in a
     * URL.
     */
    private fun urlEnc(s: String): String =
        java.net.URLEncoder.encode(s, "UTF-8").replace("+", "%20")
}
