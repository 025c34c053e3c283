/*
 * Talks to the backend's AI chat endpoints and turns their JSON into the Kotlin models declared
 * here. stream opens a server-sent-event chat request on a blocking background thread and emits
 * typed Events. streamChat collects that flow and maps it onto UI callbacks, ending with a
 * DonePayload or null. The other suspend functions read or change conversations, messages, memory
 * and action cards, most of them through helpers that turn HTTP errors into ServiceException or
 * QuotaException. Parsing is lenient: missing or wrong-typed fields become empty strings or
 * defaults, or the item is dropped.
 */
package app.star2936.guava3291.data

import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonBuilder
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
     * Computed once on first use. trimEnd strips trailing slashes so that "$BASE/$path" joins with
     * exactly one slash; e.g. a base ending in "/api/" becomes ".../api", which then gives
     * ".../api/ai/memory".
     */
    private val BASE: String by lazy { getBaseUrl() }
    private val JSON_TYPE = "application/json".toMediaType()
    /**
     * Unknown keys are ignored and lenient mode accepts loosely quoted input; parseObj is the only
     * reader that uses this instance.
     */
    private val json = Json { configureJson(this) }

    @JvmStatic
    fun getBaseUrl(): String = Api.BASE.trimEnd('/')

    @JvmStatic
    fun configureJson(builder: JsonBuilder): JsonBuilder = builder.apply { ignoreUnknownKeys = true; isLenient = true }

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
        /**
         * An action whose payload had no state also counts as pending, because parseCards defaults
         * state to "pending".
         */
        val isPending get() = state == "pending"
        val isPlayerControl get() = type == "player.control"
        /**
         * Empty string when params has no "op" key.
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
        /**
         * For example, actionId "7" gives id "act_7", while a song card's id is its trackId.
         */
        val isAction get() = action != null
        /** 动作卡加 act_ 前缀，和歌曲的 id 区分开。*/
        val id get() = if (action != null) "act_${action.actionId}" else trackId
    }

    /**
     * The fields after created have defaults that messages() does not fill; streaming, failed and
     * the reasoning fields are left for callers to set.
     */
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
                // A non-empty k always wins. With an empty k, kind "artist" shows the singer
                // label, and an unknown kind falls back to the generic label.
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

    /**
     * ok comes from the body's "ok" flag or else from the HTTP status; see actionCall.
     */
    data class ActionResult(val ok: Boolean, val message: String, val state: String)

    /**
     * stream emits one Event per parsed data line, and the most recent event: line picks the
     * subtype.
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
     * stream builds this from the 429 body's limit, while requestJson uses a fixed 30; the message
     * embeds that number.
     */
    class QuotaException(val limit: Int) : Exception("今天聊到上限了（${limit} 条），明天再来，或者先开个会员")
    class ServiceException(message: String) : Exception(message)
    /** 用户停止了这一轮回复。 */
    class StreamCancelledException : CancellationException("stream cancelled")

    /** 一轮回复结束时交给界面的信息。 */
    data class DonePayload(val conversationId: String, val profile: Profile, val historyLimit: Int)

    // ─────────────────────── 聊天（SSE）───────────────────────

    fun stream(text: String, conversationId: String?): Flow<Event> = channelFlow {
        /**
         * The body is built by hand. JsonPrimitive renders text as a quoted, escaped JSON string,
         * e.g. a"b becomes "a\"b", and conversationId is left out when it is null or empty.
         * channelFlow is cold, so each collection sends a new request.
         */
        val bodyJson = buildString {
            append("{\"text\":").append(JsonPrimitive(text))
            if (!conversationId.isNullOrEmpty()) {
                append(",\"conversationId\":").append(JsonPrimitive(conversationId))
            }
            append("}")
        }
        val req = Request.Builder()
            .url(BASE + "/ai/chat")
            .header("Accept", "text/event-stream")
            .post(bodyJson.toRequestBody(JSON_TYPE))
            .build()
        /**
         * The call is kept so that awaitClose can cancel it.
         */
        val call = Api.httpLong.newCall(req)
        // Reads the server-sent event stream on a blocking daemon thread
        val thread = Thread {
            // Every exit closes the channel. Error statuses close it with an exception, while a
            // clean end or any exception during reading closes it normally, so a dropped
            // connection looks like a finished stream to the collector.
            try {
                call.execute().use { resp ->
                    when {
                        resp.code == 429 -> {
                            val txt = resp.body?.string() ?: ""
                            // A body like {"limit":50} gives 50; an unreadable body or a missing
                            // or non-numeric limit falls back to 30.
                            val limit = runCatching { txt.parseObj()?.get("limit")?.jsonInt() }.getOrNull() ?: 30
                            close(QuotaException(limit))
                            return@Thread
                        }
                        resp.code == 401 -> {
                            close(ServiceException("登录已过期，请重新登录"))
                            return@Thread
                        }
                        // Checked after 429 and 401 so that those two get their own exceptions;
                        // e.g. 500 gives a message containing 500.
                        resp.code >= 400 -> {
                            close(ServiceException("服务开小差了（${resp.code}）"))
                            return@Thread
                        }
                    }
                    val src = resp.body?.source() ?: run {
                        close(ServiceException("服务器响应异常"))
                        return@Thread
                    }
                    // Holds the last event: name. It stays in force for every following data: line
                    // until another event: line replaces it, and data lines under an unrecognised
                    // name are dropped.
                    var evName = ""
                    while (true) {
                        // readUtf8Line returns null at the end of the body, which ends the loop.
                        // Blank separator lines are skipped and do not reset evName.
                        val line = src.readUtf8Line() ?: break
                        if (line.isEmpty()) continue
                        when {
                            line.startsWith("event:") -> evName = line.removePrefix("event:").trim()
                            line.startsWith("data:") -> {
                                val dataStr = line.removePrefix("data:").trim()
                                // Each data line is parsed on its own, and a line that is not a
                                // JSON object is skipped.
                                val data = dataStr.parseObj() ?: continue
                                when (evName) {
                                    "meta" -> {
                                        // An aiProfile that is missing or not an object leaves
                                        // profile null, so streamChat keeps its default Profile.
                                        val prof = (data["aiProfile"] as? JsonObject)?.parseProfile()
                                        val mode = data.str("mode").ifEmpty { "fast" }
                                        val remain = data["remain"]?.jsonInt()
                                        val limit = data["limit"]?.jsonInt()
                                        // trySendBlocking blocks this reader thread while the
                                        // flow's buffer is full, so parsing keeps pace with the
                                        // collector. Its result is not checked.
                                        trySendBlocking(Event.Meta(
                                            data.str("conversationId"),
                                            mode, prof, remain, limit
                                        ))
                                    }
                                    "thinking" -> trySendBlocking(Event.Thinking(
                                        data.str("mode").ifEmpty { "think" }
                                    ))
                                    "delta" -> {
                                        // An empty text chunk produces no event.
                                        val t = data.str("t")
                                        if (t.isNotEmpty()) trySendBlocking(Event.Delta(t))
                                    }
                                    "cards" -> trySendBlocking(Event.Cards(parseCards(data["items"], false)))
                                    "done" -> trySendBlocking(Event.Done(
                                        data.str("content"),
                                        parseCards(data["cards"], false),
                                        data.str("mode").ifEmpty { "fast" }
                                    ))
                                    "reason" -> {
                                        val t = data.str("t")
                                        if (t.isNotEmpty()) trySendBlocking(Event.Reason(t))
                                    }
                                    "upgrade" -> trySendBlocking(Event.Upgrade(
                                        data.str("from").ifEmpty { "fast" },
                                        data.str("to").ifEmpty { "think" }
                                    ))
                                    "error" -> {
                                        // Prefers "message", then "err", then a generic text; the
                                        // stream ends here with that ServiceException.
                                        val msg = data.str("message").ifEmpty {
                                            data.str("err").ifEmpty { "服务开小差了" }
                                        }
                                        close(ServiceException(msg))
                                        return@Thread
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached at the end of the body when no error event came; a normal close
                // completes the flow.
                close()
            } catch (e: Exception) {
                Log.w("AiChatApi", "stream 中断: ${e.message}")
                close()
            }
        }
        /**
         * As a daemon, an unfinished read does not keep the JVM alive.
         */
        thread.isDaemon = true
        /**
         * awaitClose below suspends until the flow ends or the collector cancels. Interrupting the
         * thread and cancelling the call make a blocked read throw, and the catch turns that into
         * a normal close.
         */
        thread.start()
        // Stop the reader thread and the request when the flow is closed
        awaitClose { thread.interrupt(); call.cancel() }
    }

    /** What closing a stream does (StreamCancelAction): stop the reader thread and the request. */
    @JvmStatic
    fun cancelStream(thread: Thread, call: okhttp3.Call) { thread.interrupt(); call.cancel() }

    /**
     * 发一轮对话，按回调交出状态文字、正文和思考片段；结束时交出会话信息（流提前断开时为 null）。
     * 取消时抛 [StreamCancelledException]。
     */
    suspend fun streamChat(
        prompt: String,
        conversationId: String?,
        onMeta: (Event.Meta) -> Unit,
        onStatus: (String) -> Unit,
        onChunk: (String) -> Unit,
        onReasoning: (String) -> Unit,
        onDone: (DonePayload?) -> Unit,
    ) {
        // These start from the argument and defaults and are overwritten only by Meta values that
        // are present. An empty conversationId, a null profile or a limit of zero or less keeps
        // the earlier value; e.g. limit 50 gives historyLimit 50, and no limit keeps 30.
        var convId = conversationId ?: ""
        var profile = Profile()
        var limit = 30
        var done = false
        // Any cancellation leaves as StreamCancelledException: an existing one is rethrown
        // unchanged, and any other CancellationException, including the collector's own, is
        // replaced. QuotaException and ServiceException are not cancellations, so they reach the
        // caller without onDone being called.
        try {
            // Each Done event calls onDone with the values gathered so far. Cards events are
            // ignored here, since Done carries its own cards.
            stream(prompt, conversationId).collect { ev ->
                when (ev) {
                    is Event.Meta -> {
                        if (ev.conversationId.isNotEmpty()) convId = ev.conversationId
                        ev.profile?.let { profile = it }
                        ev.limit?.takeIf { it > 0 }?.let { limit = it }
                        onMeta(ev)
                        // Only fast mode sets a status here; other modes wait for a Thinking or
                        // Upgrade event.
                        if (ev.mode == "fast") onStatus("正在接你的话…")
                    }
                    is Event.Thinking -> onStatus(
                        when (ev.mode) {
                            "deep" -> "这题她想得久一点…"
                            "think" -> "她认真想一下…"
                            else -> "正在接你的话…"
                        },
                    )
                    is Event.Upgrade -> onStatus(
                        if (ev.to == "deep") "她觉得不够透，往深里再想一遍…"
                        else "她觉得刚才没答到位，重新想一遍…",
                    )
                    is Event.Delta -> onChunk(ev.text)
                    is Event.Reason -> onReasoning(ev.text)
                    is Event.Cards -> {}
                    is Event.Done -> {
                        done = true
                        onDone(DonePayload(convId, profile, limit))
                    }
                }
            }
        } catch (e: StreamCancelledException) {
            throw e
        } catch (e: CancellationException) {
            throw StreamCancelledException()
        }
        // Covers streams that closed normally without a Done event, e.g. after a dropped
        // connection.
        if (!done) onDone(null)
    }

    // ─────────────────────── 取数据 ───────────────────────

    suspend fun conversations(): List<Conversation> {
        // A null or non-object body, or a missing or non-array items field, gives an empty list.
        // Entries without an id are dropped.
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
        // urlEnc encodes the id, so spaces become %20. A message needs both an id and a role, and
        // its cards are marked historical.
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
        // Only a strict "true" or "false" is read; a missing, null or other value, or a null body,
        // leaves memory counted as enabled.
        val enabled = (data?.get("enabled") as? JsonPrimitive)?.contentOrNull?.toBooleanStrictOrNull() ?: true
        val list = data?.get("items") as? JsonArray ?: return enabled to emptyList()
        // An entry needs an integer id, given as a number or as text (12 or "12"); any other entry
        // is dropped.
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

    /**
     * These return on any status below 400 and throw ServiceException otherwise, without reading
     * the body. IO failures propagate as they are, unlike in requestJson, which wraps them.
     */
    suspend fun enableMemory() = post("ai/memory/enable", "{}")
    suspend fun clearMemory() = delete("ai/memory")
    suspend fun deleteMemory(id: Int) = delete("ai/memory/$id")
    suspend fun deleteConversation(conversationId: String) = delete("ai/conversation/$conversationId")

    /**
     * Both go through actionCall with the same payload and differ only in path.
     */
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

    /**
     * Non-array input gives an empty list, and non-object entries are dropped. kind "action"
     * builds an action card and any other kind builds a song card; each needs a non-empty title
     * plus its own id.
     */
    private fun parseCards(element: JsonElement?, historical: Boolean): List<Card> {
        val list = element as? JsonArray ?: return emptyList()
        return list.mapNotNull { item ->
            val o = item as? JsonObject ?: return@mapNotNull null
            if (str(o, "kind") == "action") {
                val acId = str(o, "actionId")
                val title = str(o, "title")
                if (acId.isEmpty() || title.isEmpty()) return@mapNotNull null
                // 字符串和数字都取其文本，JSON null 跳过
                val params = mutableMapOf<String, String>()
                (o["params"] as? JsonObject)?.forEach { (k, v) ->
                    val c = (v as? JsonPrimitive)?.contentOrNull
                    // Nested objects and arrays fail the JsonPrimitive cast and are skipped as
                    // well; a boolean true is kept as "true".
                    if (c != null) params[k] = c
                }
                // destructive is set only by a literal true, and needConfirm is cleared only by a
                // literal false, so missing flags mean not destructive but confirmation needed.
                // Because only the content is compared, the string "true" counts too.
                val action = Action(
                    actionId = acId,
                    type = str(o, "type"),
                    detail = str(o, "detail"),
                    destructive = (o["destructive"] as? JsonPrimitive)?.contentOrNull == "true",
                    needConfirm = (o["needConfirm"] as? JsonPrimitive)?.contentOrNull != "false",
                    state = str(o, "state").ifEmpty { "pending" },
                    params = params,
                )
                // Action cards leave the song fields empty.
                Card(
                    trackId = "", title = title, artist = "", album = "", source = "",
                    action = action, historical = historical,
                )
            } else {
                val trackId = str(o, "trackId")
                val title = str(o, "title")
                if (trackId.isEmpty() || title.isEmpty()) return@mapNotNull null
                // Song cards default source to "tracks".
                Card(
                    trackId = trackId, title = title,
                    artist = str(o, "artist"), album = str(o, "album"),
                    source = str(o, "source").ifEmpty { "tracks" }, action = null, historical = historical,
                )
            }
        }
    }

    // ─────────────────────── 网络轮子 ───────────────────────

    private suspend fun actionCall(path: String, actionId: String): ActionResult {
        // JsonPrimitive quotes and escapes actionId, e.g. abc gives {"actionId":"abc"}.
        val payload = "{\"actionId\":${JsonPrimitive(actionId)}}"
        val request = Request.Builder().url("$BASE/$path")
            .post(payload.toRequestBody(JSON_TYPE)).build()
        // Uses Api.http and turns no status into an exception; the status only decides ok when the
        // body lacks a usable flag.
        Api.http.newCall(request).execute().use { response ->
            val text = response.body?.string() ?: ""
            val o = parseObj(text)
            // With a non-JSON body, the result comes from the status alone. E.g. 403 gives ok
            // false, state "failed" and a message containing 403, while a 2xx gives ok true, state
            // "done" and an empty message.
            if (o == null) {
                return ActionResult(
                    ok = response.isSuccessful,
                    message = if (!response.isSuccessful) "操作没成功（${response.code}）" else "",
                    state = if (response.isSuccessful) "done" else "failed",
                )
            }
            // A strict true or false in "ok" wins over the status. message and state are taken as
            // sent and are empty when absent.
            val ok = (o["ok"] as? JsonPrimitive)?.contentOrNull?.toBooleanStrictOrNull()
                ?: response.isSuccessful
            return ActionResult(ok, str(o, "message"), str(o, "state"))
        }
    }

    /**
     * 401 is checked first so it gets the re-login message; any other status of 400 or more gets a
     * generic message with the code.
     */
    private suspend fun delete(path: String) {
        val request = Request.Builder().url("$BASE/$path").delete().build()
        Api.httpLong.newCall(request).execute().use { response ->
            if (response.code == 401) throw ServiceException("登录已过期，请重新登录")
            if (response.code >= 400) throw ServiceException("请求失败（${response.code}）")
        }
    }

    /**
     * Same status handling as delete: 401 first, then any status of 400 or more.
     */
    private suspend fun post(path: String, body: String) {
        val request = Request.Builder().url("$BASE/$path")
            .post(body.toRequestBody(JSON_TYPE)).build()
        Api.httpLong.newCall(request).execute().use { response ->
            if (response.code == 401) throw ServiceException("登录已过期，请重新登录")
            if (response.code >= 400) throw ServiceException("请求失败（${response.code}）")
        }
    }

    private fun get(path: String): Request = Request.Builder().url("$BASE/$path").get().build()

    /**
     * The body is read before the status is checked. Its own ServiceException and QuotaException
     * pass through unchanged, while any other failure, such as an IO error, is logged and replaced
     * by a generic network ServiceException. A 2xx body that is not a JSON object returns null
     * rather than throwing.
     */
    private suspend fun requestJson(path: String): JsonObject? {
        try {
            Api.httpLong.newCall(get(path)).execute().use { response ->
                val text = response.body?.string() ?: ""
                if (response.code == 401) throw ServiceException("登录已过期，请重新登录")
                if (response.code == 429) throw QuotaException(30)
                if (response.code >= 400) throw ServiceException("请求失败（${response.code}）")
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

    // 扩展写法的同名小工具（流式解析里用）
    @JvmName("parseObjOf")
    private fun String.parseObj(): JsonObject? = parseObj(this)
    @JvmName("jsonIntOf")
    private fun JsonElement.jsonInt(): Int? = jsonInt(this)
    @JvmName("strOf")
    private fun JsonObject.str(key: String): String = str(this, key)
    @JvmName("parseProfileOf")
    private fun JsonObject.parseProfile(): Profile = parseProfile(this)

    /**
     * Any parse failure, or valid JSON that is not an object, gives null.
     */
    private fun parseObj(s: String): JsonObject? = try {
        json.parseToJsonElement(s) as? JsonObject
    } catch (e: Exception) { null }

    /**
     * A missing key, JSON null, or an object or array value reads as empty, and numbers come back
     * as their text.
     */
    private fun str(o: JsonObject, key: String): String = (o[key] as? JsonPrimitive)?.contentOrNull ?: ""

    /**
     * Reads the primitive's text, so 5 and "5" both give 5, while 5.0 or non-numeric text give
     * null.
     */
    private fun jsonInt(e: JsonElement): Int? = (e as? JsonPrimitive)?.content?.toIntOrNull()
    private fun jsonDouble(e: JsonElement): Double? = (e as? JsonPrimitive)?.content?.toDoubleOrNull()

    /**
     * URLEncoder uses form encoding and writes a space as +, so the replace turns it into %20,
     * e.g. "a b" gives "a%20b". A literal + in the input is already encoded as %2B, so the replace
     * does not touch it.
     */
    private fun urlEnc(s: String): String =
        java.net.URLEncoder.encode(s, "UTF-8").replace("+", "%20")
}
