package app.star2936.guava3291.data

import android.util.Log
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

object AiChatApi {

    /**
     * Emits server-sent events as Event values. Transport failures end the flow normally; HTTP and
     * server errors close it with an exception.
     */
    fun stream(text: String, conversationId: String?): Flow<Event> = channelFlow {
        val bodyJson = buildString {
            // JsonPrimitive renders as a quoted, escaped JSON string, so the text cannot break the
            // body.
            append("{\"text\":").append(JsonPrimitive(text))
            // A null or empty conversation id is left out and the server starts a new
            // conversation.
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
        val call = Api.httpLong.newCall(req)
        // Reads the server-sent event stream on a blocking daemon thread
        val thread = Thread {
            try {
                call.execute().use { resp ->
                    when {
                        resp.code == 429 -> {
                            val txt = resp.body?.string() ?: ""
                            // Falls back to a limit of 30 when the body is missing, isn't JSON or
                            // lacks "limit".
                            val limit = runCatching { txt.parseObj()?.get("limit")?.jsonInt() }.getOrNull() ?: 30
                            close(QuotaException(limit))
                            return@Thread
                        }
                        resp.code == 401 -> {
                            close(ServiceException("登录已过期，请重新登录"))
                            return@Thread
                        }
                        resp.code >= 400 -> {
                            close(ServiceException("服务开小差了（${resp.code}）"))
                            return@Thread
                        }
                    }
                    val src = resp.body?.source() ?: run {
                        close(ServiceException("服务器响应异常"))
                        return@Thread
                    }
                    // The event name carries over to every following data line until the next
                    // "event:" line. Data lines that come before any event name match no branch
                    // and are dropped.
                    var evName = ""
                    while (true) {
                        val line = src.readUtf8Line() ?: break
                        // Blank lines separate events and are skipped; the event name is not
                        // reset.
                        if (line.isEmpty()) continue
                        when {
                            line.startsWith("event:") -> evName = line.removePrefix("event:").trim()
                            line.startsWith("data:") -> {
                                val dataStr = line.removePrefix("data:").trim()
                                // A data line that isn't a JSON object is skipped.
                                val data = dataStr.parseObj() ?: continue
                                when (evName) {
                                    "meta" -> {
                                        val prof = (data["aiProfile"] as? JsonObject)?.parseProfile()
                                        val mode = data.str("mode").ifEmpty { "fast" }
                                        val remain = data["remain"]?.jsonInt()
                                        val limit = data["limit"]?.jsonInt()
                                        // trySendBlocking holds the reader thread while the
                                        // collector is slow, so no event is dropped.
                                        trySendBlocking(Event.Meta(
                                            data.str("conversationId"),
                                            mode, prof, remain, limit
                                        ))
                                    }
                                    "thinking" -> trySendBlocking(Event.Thinking(
                                        data.str("mode").ifEmpty { "think" }
                                    ))
                                    "delta" -> {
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
                                        // Uses "message", then "err", then a generic text.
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
                // Reached when the stream ends without an "error" event; the flow completes
                // normally.
                close()
            } catch (e: Exception) {
                // Interruption and cancellation from awaitClose also land here and end the flow
                // without an error.
                Log.w("AiChatApi", "stream 中断: ${e.message}")
                close()
            }
        }
        // As a daemon, the thread does not keep the process alive.
        thread.isDaemon = true
        thread.start()
        // Stop the reader thread and the request when the flow is closed
        awaitClose { thread.interrupt(); call.cancel() }
    }

}
