// Stub server: the AI chat endpoints behind AiChatApi — ai/chat as a server-sent-event stream
// (meta, status/thinking, delta, cards, done) whose reply is built from the user's message, the
// stored memory and the catalogue; conversations, messages, memory and player actions.
package stubserver

import kotlinx.serialization.json.JsonObject
import okhttp3.mockwebserver.MockResponse
import java.time.LocalDate
import java.util.concurrent.TimeUnit

object AiRoutes {
    private val ops = linkedMapOf("暂停" to "pause", "停一下" to "pause", "下一首" to "next", "切歌" to "next", "换一首" to "next",
        "上一首" to "prev", "继续播放" to "play", "接着放" to "play")
    private val opLabel = mapOf("pause" to "暂停播放", "next" to "切到下一首", "prev" to "回到上一首", "play" to "继续播放")
    private val moods = mapOf("开心" to "sunny", "高兴" to "sunny", "难过" to "rain", "伤心" to "rain", "下雨" to "rain",
        "睡" to "night", "夜里" to "night", "晚安" to "night", "早上" to "morning", "起床" to "morning", "傍晚" to "evening", "下班" to "evening")

    private fun uid(c: Ctx) = c.user?.id ?: "guest"

    private fun profile(c: Ctx): JsonObject = c.store.seed["aiProfile"] as? JsonObject ?: obj("id" to "ai_liuying_comment", "name" to "流小萤")

    private fun sse(sb: StringBuilder, event: String, data: Map<String, Any?>) {
        sb.append("event: ").append(event).append('\n').append("data: ").append(j(data).toString()).append("\n\n")
    }

    /** Learns from the message: name, likes, dislikes, mood, and the memory switch. Returns what it learned. */
    private fun learn(s: Store, uid: String, text: String): List<String> {
        if (Regex("别记|不要记|关闭记忆").containsMatchIn(text)) { s.memoryEnabled[uid] = false; return listOf("以后不再记住新的内容") }
        if (s.memoryEnabled[uid] == false) return emptyList()
        val out = mutableListOf<String>()
        Regex("我叫([^，。,.!！?？\\s]{1,12})").find(text)?.let { s.addMemory(uid, "name", it.groupValues[1], true); out += "你叫${it.groupValues[1]}" }
        Regex("我(不喜欢|讨厌)([^，。,.!！?？]{1,20})").find(text)?.let { s.addMemory(uid, "dislike", it.groupValues[2].trim(), false); out += "你不喜欢${it.groupValues[2].trim()}" }
        Regex("我喜欢([^，。,.!！?？]{1,20})").find(text)?.takeUnless { text.contains("不喜欢") }?.let { m ->
            val v = m.groupValues[1].trim()
            val kind = if (s.tracks.values.any { it.artist == v }) "artist" else "genre"
            s.addMemory(uid, kind, v, false); out += "你喜欢$v"
        }
        moods.entries.firstOrNull { text.contains(it.key) }?.let { s.addMemory(uid, "mood", it.key, true) }
        return out
    }

    private fun reply(c: Ctx, uid: String, text: String): Triple<String, List<Map<String, Any?>>, String> {
        val s = c.store
        val learned = learn(s, uid, text)
        val mem = s.memory[uid].orEmpty()
        val name = mem.firstOrNull { it.kind == "name" }?.v ?: c.user?.name
        val cards = mutableListOf<Map<String, Any?>>()
        val parts = mutableListOf<String>()
        val reasons = mutableListOf<String>()
        reasons += "读到的问题是「${text.take(20)}」，记忆里有 ${mem.size} 条"
        if (name != null) parts += "$name，"
        if (learned.isNotEmpty()) parts += "我记住了：${learned.joinToString("、")}。"
        ops.entries.firstOrNull { text.contains(it.key) }?.let { (word, op) ->
            val id = s.newId("act")
            s.actions[id] = op to "pending"
            cards += mapOf("kind" to "action", "actionId" to id, "title" to opLabel[op], "type" to "player.control",
                "detail" to "你说了「$word」", "destructive" to false, "needConfirm" to (op != "pause"), "state" to "pending", "params" to mapOf("op" to op))
            parts += "好的，帮你${opLabel[op]}。"
            reasons += "识别到播放指令「$word」"
        }
        val disliked = mem.filter { it.kind == "dislike" }.map { it.v }
        val scene = moods.entries.firstOrNull { text.contains(it.key) }?.value
        val wantsMusic = Regex("推荐|来点|来首|想听|听听|歌").containsMatchIn(text)
        val liked = mem.filter { it.kind == "artist" || it.kind == "genre" }.map { it.v }
        val hits = s.tracks.values.filter { t -> t.artist !in disliked && t.tags.none { it in disliked } }.map { t ->
            var score = 0
            if (text.contains(t.title)) score += 5
            if (t.artist.isNotEmpty() && text.contains(t.artist)) score += 4
            if (t.tags.any { text.contains(it) || MusicRoutes.sceneLabels[it]?.let(text::contains) == true }) score += 2
            if (scene != null && scene in t.tags) score += 2
            if (wantsMusic && (t.artist in liked || t.tags.any { it in liked })) score += 1
            t to score
        }.filter { it.second > 0 }.sortedByDescending { it.second }.take(3).map { it.first }
        if (hits.isNotEmpty()) {
            hits.forEach { cards += mapOf("trackId" to it.id, "title" to it.title, "artist" to it.artist, "album" to it.album, "source" to "tracks") }
            val why = when {
                scene != null -> "适合现在的心情"
                hits.first().artist.let { text.contains(it) } -> "${hits.first().artist}的歌"
                else -> "和「${text.take(12)}」有关"
            }
            parts += "给你挑了${hits.size}首$why：${hits.joinToString("、") { "《${it.title}》" }}。"
            reasons += "在曲库里按歌名、歌手、标签匹配到 ${hits.size} 首"
        } else if (cards.isEmpty() && learned.isEmpty()) {
            parts += "你说的是「${text.take(30)}」。"
            parts += if (liked.isNotEmpty()) "我记得你喜欢${liked.first()}，要不要说「来点${liked.first()}」让我找找？"
            else "曲库里没有直接相关的歌，可以告诉我歌名、歌手，或者说说现在的心情。"
        }
        return Triple(parts.joinToString(""), cards, reasons.joinToString("；"))
    }

    fun install(r: Routes) {
        r.post("ai/chat") { c ->
            val s = c.store; val uid = uid(c)
            val text = c.json["text"].text()?.trim()?.ifEmpty { null } ?: throw HttpError(400, "说点什么吧")
            val limit = if (c.user?.member != null) 200 else 30
            val dayKey = "$uid|${LocalDate.now()}"
            val used = s.chatUsed[dayKey] ?: 0
            if (used >= limit) return@post errorResponse(429, "今天聊到上限了").also { it.setBody(obj("limit" to limit, "message" to "今天聊到上限了").toString()) }
            s.chatUsed[dayKey] = used + 1
            val conv = c.json["conversationId"].text()?.let { s.conversations[it] }?.takeIf { it.userId == uid }
                ?: ConversationRec(s.newId("conv"), uid, text.take(16), "", now()).also { s.conversations[it.id] = it }
            conv.messages += ChatMsg(s.newId("m"), "user", text, emptyList(), now())
            val (content, cards, reasoning) = reply(c, uid, text)
            val mode = if (text.length > 40 || Regex("为什么|怎么|分析").containsMatchIn(text)) "think" else "fast"
            conv.messages += ChatMsg(s.newId("m"), "assistant", content, cards.map { j(it) as JsonObject }, now())
            conv.summary = content.take(40); conv.updated = now()

            val sb = StringBuilder()
            val prof = profile(c)
            sse(sb, "meta", mapOf("conversationId" to conv.id, "mode" to "fast", "profile" to prof, "aiProfile" to prof, "remain" to limit - used - 1, "limit" to limit))
            sse(sb, "status", mapOf("text" to "正在理解你的话…", "mode" to mode))
            sse(sb, "thinking", mapOf("mode" to mode))
            if (mode == "think") {
                sse(sb, "upgrade", mapOf("from" to "fast", "to" to "think"))
                if (reasoning.isNotEmpty()) sse(sb, "reason", mapOf("text" to reasoning, "t" to reasoning))
            }
            content.chunked(4).forEach { sse(sb, "delta", mapOf("text" to it, "t" to it)) }
            if (cards.isNotEmpty()) sse(sb, "cards", mapOf("items" to cards))
            sse(sb, "done", mapOf("content" to content, "cards" to cards, "mode" to mode, "conversationId" to conv.id))
            MockResponse().setHeader("Content-Type", "text/event-stream; charset=utf-8").setHeader("Cache-Control", "no-cache")
                .setBody(sb.toString()).throttleBody(96, 25, TimeUnit.MILLISECONDS)
        }
        r.get("ai/conversations") { c ->
            mapOf("items" to c.store.conversations.values.filter { it.userId == uid(c) }.sortedByDescending { it.updated }
                .map { mapOf("id" to it.id, "title" to it.title, "summary" to it.summary, "updated" to it.updated) })
        }
        r.get("ai/messages") { c ->
            val conv = c.q("conversationId")?.let { c.store.conversations[it] }?.takeIf { it.userId == uid(c) } ?: throw HttpError(404, "对话不存在")
            mapOf("items" to conv.messages.map { m ->
                mapOf("id" to m.id, "role" to m.role, "content" to m.content, "created" to m.created, "level" to "",
                    "cards" to m.cards.map { card -> card["actionId"].text()?.let { id -> JsonObject(card + ("state" to j(c.store.actions[id]?.second ?: "pending"))) } ?: card })
            })
        }
        r.delete("ai/conversation/{id}") { c ->
            c.store.conversations[c.p("id")]?.takeIf { it.userId == uid(c) } ?: throw HttpError(404, "对话不存在")
            c.store.conversations.remove(c.p("id")); mapOf("ok" to true)
        }
        r.get("ai/memory") { c ->
            val u = uid(c)
            mapOf("enabled" to (c.store.memoryEnabled[u] ?: true),
                "items" to c.store.memory[u].orEmpty().map { mapOf("id" to it.id, "kind" to it.kind, "k" to it.k, "v" to it.v, "updated" to it.updated) })
        }
        r.post("ai/memory/enable") { c -> c.store.memoryEnabled[uid(c)] = c.json["enabled"].text()?.toBooleanStrictOrNull() ?: true; mapOf("ok" to true, "enabled" to c.store.memoryEnabled[uid(c)]) }
        r.delete("ai/memory") { c -> c.store.memory.remove(uid(c)); mapOf("ok" to true) }
        r.delete("ai/memory/{id}") { c ->
            val removed = c.store.memory[uid(c)]?.removeAll { it.id.toString() == c.p("id") } == true
            if (!removed) throw HttpError(404, "记忆不存在")
            mapOf("ok" to true)
        }
        for ((path, target) in listOf("execute" to "done", "cancel" to "cancelled")) r.post("ai/actions/$path") { c ->
            val id = c.field("actionId") ?: throw HttpError(400, "缺少 actionId")
            val (op, state) = c.store.actions[id] ?: return@post mapOf("ok" to false, "message" to "操作不存在", "state" to "failed")
            if (state != "pending") return@post mapOf("ok" to false, "message" to "这个操作已经${if (state == "done") "执行" else "取消"}过了", "state" to state)
            c.store.actions[id] = op to target
            mapOf("ok" to true, "message" to if (target == "done") "已${opLabel[op]}" else "已取消", "state" to target)
        }
    }
}
