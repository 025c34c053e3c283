// Stub server: the in-memory state (users, tracks, likes, comments, playlists, notifications,
// community, AI chat) seeded from stubs/seed.json, and the JSON views the app decodes.
package stubserver

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import java.io.File
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

fun now(): Double = System.currentTimeMillis() / 1000.0

class UserRec(
    val id: String, var account: String, var email: String?, var password: String, var name: String,
    var gender: String = "", var age: Int = 0, var signature: String = "", var city: String = "",
    var title: String? = null, var verified: String? = null, var verifiedLabel: String? = null,
    var member: String? = null, var memberExpire: Double? = null, var svipExpire: Double? = null,
    val created: Double = now(),
) {
    var avatar: String? = null      // file name in Store.files, or null for the generated one
    var background: String? = null
}

class TrackRec(
    val id: String, val title: String, val artist: String, val album: String, val userId: String?,
    val created: Double, val dur: Double, val key: Double, val tags: List<String>,
    val lyrics: List<Pair<Double, String>>,
) {
    var playCount = 0
    var shareCount = 0
    var audio: String? = null       // uploaded audio file name; null = generated tone
    var coverFile: String? = null
}

class CommentRec(val id: String, val trackId: String, val userId: String, val userName: String,
                 val content: String, val image: String?, val created: Double) {
    val likedBy = linkedSetOf<String>()
}

class PlaylistRec(val id: String, val userId: String, var name: String, var description: String, val created: Double) {
    val trackIds = mutableListOf<String>()
}

class NotifRec(val id: String, val type: String, val trackId: String?, val trackTitle: String?, val fromUserId: String?,
               val fromUser: String?, val content: String?, val commentId: String?, val created: Double) {
    var unread = true
}

class OfficialRec(val id: String, val sender: String, val content: String, val created: Double)

class BoardRec(val id: String, val name: String)

class PostRec(val id: String, val boardId: String, val authorId: String?, val content: String, val images: List<String>,
              val trackId: String?, val created: Double, val isAi: Boolean = false) {
    val likedBy = linkedSetOf<String>()
    var viewCount = 0
}

class PostCommentRec(val id: String, val postId: String, val authorId: String?, val content: String,
                     val images: List<String>, val created: Double) {
    val likedBy = linkedSetOf<String>()
}

class ChatMsg(val id: String, val role: String, val content: String, val cards: List<JsonObject>, val created: Double)

class ConversationRec(val id: String, val userId: String, var title: String, var summary: String, var updated: Double) {
    val messages = mutableListOf<ChatMsg>()
}

class MemoryRec(val id: Int, val kind: String, val k: String, var v: String, var updated: Double)

class FileRec(val bytes: ByteArray, val contentType: String)

class Store(seedFile: File) {
    private val seq = AtomicLong(1000)
    fun newId(prefix: String) = "$prefix${seq.incrementAndGet()}"

    val seed: JsonObject = Json.parseToJsonElement(seedFile.readText()) as JsonObject
    val users = linkedMapOf<String, UserRec>()
    val tokens = hashMapOf<String, String>()                   // token → user id
    val emailCodes = hashMapOf<String, Pair<String, Long>>()   // e-mail → (code, expiry ms)
    val tracks = linkedMapOf<String, TrackRec>()
    val likes = hashMapOf<String, LinkedHashSet<String>>()     // user → liked track ids (newest last)
    val dislikes = hashMapOf<String, MutableSet<String>>()
    val follows = hashMapOf<String, LinkedHashSet<String>>()   // user → followed users
    val comments = mutableListOf<CommentRec>()
    val playlists = linkedMapOf<String, PlaylistRec>()
    val notifications = hashMapOf<String, MutableList<NotifRec>>()
    val official = mutableListOf<OfficialRec>()
    val officialRead = hashMapOf<String, MutableSet<String>>()
    /** verification applications by user id: level1, level2, tags, reason, status */
    val verifyRequests = hashMapOf<String, Map<String, String>>()
    val history = hashMapOf<String, MutableList<Triple<String, String, Double>>>() // user → (entry id, track id, time)
    val searchHistory = hashMapOf<String, MutableList<String>>()
    val listenSeconds = hashMapOf<String, Double>()
    val exposed = hashMapOf<String, MutableList<String>>()      // user → recommended track ids reported as shown ("expose")
    val boards = mutableListOf<BoardRec>()
    val posts = mutableListOf<PostRec>()
    val postComments = mutableListOf<PostCommentRec>()
    val conversations = linkedMapOf<String, ConversationRec>()
    val memory = hashMapOf<String, MutableList<MemoryRec>>()
    val memoryEnabled = hashMapOf<String, Boolean>()
    val actions = hashMapOf<String, Pair<String, String>>()    // action id → (op, state)
    val chatUsed = hashMapOf<String, Int>()                    // "user|yyyy-mm-dd" → messages sent
    val stems = hashMapOf<String, Long>()                      // track id → ready time (ms)
    val files = hashMapOf<String, FileRec>()
    val shareCodes = hashMapOf<String, String>()
    val logs = ArrayDeque<String>()
    private var memSeq = 0

    init {
        val t0 = now()
        fun ago(o: JsonObject) = t0 - (o["hoursAgo"].text()?.toDoubleOrNull() ?: 1.0) * 3600
        fun arr(k: String) = (seed[k] as? JsonArray ?: JsonArray(emptyList())).map { it as JsonObject }
        for (u in arr("users")) {
            val r = UserRec(u["id"].text()!!, u["account"].text()!!, u["email"].text(), u["password"].text() ?: "123456",
                u["name"].text()!!, u["gender"].text() ?: "", u["age"].text()?.toIntOrNull() ?: 0,
                u["signature"].text() ?: "", u["city"].text() ?: "", u["title"].text(), u["verified"].text(),
                u["verifiedLabel"].text(), created = ago(u))
            users[r.id] = r
        }
        for (t in arr("tracks")) {
            val ly = (t["lyrics"] as? JsonArray)?.map { l -> (l as JsonArray).let { it[0].text()!!.toDouble() to it[1].text()!! } }
            val r = TrackRec(t["id"].text()!!, t["title"].text()!!, t["artist"].text() ?: "", t["album"].text() ?: "",
                t["userId"].text(), ago(t), t["dur"].text()?.toDoubleOrNull() ?: 20.0, t["key"].text()?.toDoubleOrNull() ?: 262.0,
                (t["tags"] as? JsonArray)?.mapNotNull { it.text() } ?: emptyList(), ly ?: emptyList())
            r.playCount = t["playCount"].text()?.toIntOrNull() ?: 0
            tracks[r.id] = r
        }
        (seed["likes"] as? JsonObject)?.forEach { (u, l) -> likes.getOrPut(u) { linkedSetOf() } += (l as JsonArray).mapNotNull { it.text() } }
        (seed["follows"] as? JsonObject)?.forEach { (u, l) -> follows.getOrPut(u) { linkedSetOf() } += (l as JsonArray).mapNotNull { it.text() } }
        for (c in arr("comments")) {
            val u = users[c["userId"].text()]!!
            comments += CommentRec(newId("c"), c["trackId"].text()!!, u.id, u.name, c["content"].text()!!, null, ago(c))
        }
        for (p in arr("playlists")) {
            val r = PlaylistRec(p["id"].text()!!, p["userId"].text()!!, p["name"].text()!!, p["description"].text() ?: "", ago(p))
            r.trackIds += (p["tracks"] as? JsonArray)?.mapNotNull { it.text() } ?: emptyList()
            playlists[r.id] = r
        }
        for (o in arr("officialMessages")) official += OfficialRec(newId("om"), o["sender"].text() ?: "官方", o["content"].text()!!, ago(o))
        for (b in arr("boards")) boards += BoardRec(b["id"].text()!!, b["name"].text()!!)
        for (p in arr("posts")) {
            posts += PostRec(p["id"].text()!!, p["boardId"].text()!!, p["userId"].text(), p["content"].text()!!,
                emptyList(), p["trackId"].text(), ago(p), p["ai"].text() == "true")
        }
    }

    fun userByToken(token: String?): UserRec? = token?.let { tokens[it] }?.let { users[it] }

    fun issueToken(u: UserRec): String = UUID.randomUUID().toString().replace("-", "").also { tokens[it] = u.id }

    fun track(id: String): TrackRec = tracks[id] ?: throw HttpError(404, "歌曲不存在")

    fun userName(id: String?) = id?.let { users[it]?.name }

    /** One memory item per kind when [single] (name, mood), else one per value (liked artists, dislikes…). */
    fun addMemory(uid: String, kind: String, v: String, single: Boolean) {
        val list = memory.getOrPut(uid) { mutableListOf() }
        val old = list.firstOrNull { it.kind == kind && (single || it.v == v) }
        if (old != null) { old.v = v; old.updated = now() } else list += MemoryRec(++memSeq, kind, "", v, now())
    }

    // ───────────── JSON views (field names and types as the app's data classes read them) ─────────────

    fun userJson(u: UserRec, token: String? = null) = mapOf(
        "id" to u.id, "account" to u.account, "name" to u.name,
        "avatar" to "avatar/${u.id}", "gender" to u.gender, "age" to u.age,
        "background" to u.background?.let { "background/${u.id}" }, "signature" to u.signature, "ip" to u.city,
        "created" to u.created, "token" to token, "title" to u.title, "verified" to u.verified,
        "verifiedLabel" to u.verifiedLabel, "member" to u.member, "memberExpire" to u.memberExpire,
        "svipExpire" to u.svipExpire,
    )

    fun trackJson(t: TrackRec, viewer: String?, extra: Map<String, Any?> = emptyMap()): Map<String, Any?> = linkedMapOf(
        "id" to t.id, "title" to t.title, "artist" to t.artist, "album" to t.album, "cover" to "cover/${t.id}",
        "size" to Media.audioSize(this, t), "dur" to t.dur, "durText" to "%d:%02d".format(t.dur.toInt() / 60, t.dur.toInt() % 60),
        "created" to t.created, "playCount" to t.playCount, "likeCount" to likes.values.count { t.id in it },
        "shareCount" to t.shareCount, "commentCount" to comments.count { it.trackId == t.id },
        "userId" to t.userId, "userName" to userName(t.userId), "hasLyric" to t.lyrics.isNotEmpty(),
        "isLiked" to (viewer != null && likes[viewer]?.contains(t.id) == true),
    ) + extra

    fun commentJson(c: CommentRec, viewer: String?, online: (String) -> Boolean): Map<String, Any?> {
        val u = users[c.userId]
        return mapOf("id" to c.id, "userId" to c.userId, "userName" to (u?.name ?: c.userName), "content" to c.content,
            "created" to c.created, "commentImageURL" to c.image, "isLiked" to (viewer in c.likedBy),
            "likeCount" to c.likedBy.size, "userOnline" to online(c.userId), "title" to u?.title,
            "verified" to u?.verified, "verifiedLabel" to u?.verifiedLabel, "member" to u?.member)
    }

    fun playlistJson(p: PlaylistRec) = mapOf("id" to p.id, "name" to p.name, "description" to p.description,
        "userId" to p.userId, "trackCount" to p.trackIds.size, "cover" to p.trackIds.firstOrNull()?.let { "cover/$it" },
        "created" to p.created)

    fun notifJson(n: NotifRec, owner: String) = mapOf("id" to n.id, "type" to n.type, "trackId" to n.trackId,
        "trackTitle" to n.trackTitle, "fromUserId" to n.fromUserId, "fromUser" to n.fromUser, "content" to n.content,
        "commentId" to n.commentId, "created" to n.created, "unread" to n.unread,
        "mutual" to (n.fromUserId != null && follows[owner]?.contains(n.fromUserId) == true &&
            follows[n.fromUserId]?.contains(owner) == true))

    fun authorJson(id: String?, isAi: Boolean = false): Map<String, Any?> {
        val u = id?.let { users[it] }
        return mapOf("id" to (id ?: if (isAi) "ai_liuying_comment" else null), "avatar" to u?.let { "/avatar/${it.id}" },
            "displayName" to (u?.name ?: if (isAi) "流小萤" else "匿名用户"), "isAi" to isAi)
    }

    fun postJson(p: PostRec, viewer: String?): Map<String, Any?> {
        val a = authorJson(p.authorId, p.isAi)
        val t = p.trackId?.let { tracks[it] }
        return linkedMapOf("id" to p.id, "boardId" to p.boardId, "author" to a, "authorId" to (p.authorId ?: ""),
            "authorName" to a["displayName"], "authorAvatar" to (a["avatar"] ?: ""), "created" to p.created,
            "content" to p.content, "images" to p.images, "video" to "", "cover" to "", "isVideo" to false,
            "music" to t?.let { mapOf("name" to "${it.title} - ${it.artist}", "cover" to "/cover/${it.id}") },
            "likeCount" to p.likedBy.size, "liked" to (viewer in p.likedBy),
            "commentCount" to postComments.count { it.postId == p.id }, "viewCount" to p.viewCount)
    }

    fun postCommentJson(c: PostCommentRec, viewer: String?) = mapOf("id" to c.id,
        "author" to authorJson(c.authorId), "created" to c.created, "content" to c.content, "images" to c.images,
        "liked" to (viewer in c.likedBy), "likeCount" to c.likedBy.size)
}
