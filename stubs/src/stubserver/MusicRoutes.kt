// Stub server: the music API the app calls through Api / MusicApiService / data/*.kt — auth and
// profile, tracks and search, recommendation/daily/radio/similar, likes, history, comments,
// playlists, follow, notifications, official messages, config/update/share, media, stems, weather,
// behaviour and log reports, uploads, and the splash-ad / pay stand-ins.
package stubserver

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import java.time.LocalDate
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.round
import kotlin.math.sin

object MusicRoutes {
    private val signKey = SecretKeySpec(java.util.UUID.randomUUID().toString().toByteArray(), "HmacSHA256")
    private fun sign(id: String, exp: String, low: Boolean): String =
        Base64.getEncoder().encodeToString(Mac.getInstance("HmacSHA256").apply { init(signKey) }.doFinal("$id|$exp|$low".toByteArray()))

    val sceneLabels = mapOf("morning" to "清晨", "noon" to "午后", "evening" to "傍晚", "night" to "深夜",
        "rain" to "雨天", "sunny" to "晴天", "cloudy" to "阴天", "hot" to "炎热", "cold" to "寒冷")

    fun unread(s: Store, uid: String) = s.notifications[uid]?.count { it.unread } ?: 0
    fun officialUnread(s: Store, uid: String) = s.official.count { it.id !in (s.officialRead[uid] ?: emptySet<String>()) }

    /** Weather from position and hour: a temperature model plus a pseudo-random sky per 0.5° cell and day. */
    fun weather(lat: Double, lng: Double, hour: Int?): Map<String, Any?> {
        val h = hour ?: java.time.LocalTime.now().hour
        val day = LocalDate.now().dayOfYear
        val temp = round((29 - abs(lat) * 0.45 + 10 * sin((day - 100) / 365.0 * 2 * PI) * (if (lat < 0) -1 else 1)
            + 5 * sin((h - 9) / 24.0 * 2 * PI)) * 10) / 10
        val sky = abs(((lat * 2).toInt() * 31 + (lng * 2).toInt() * 17 + day * 13) % 4)
        val code = intArrayOf(0, 3, 61, 2)[sky]
        val scene = when {
            code == 61 -> "rain"
            h >= 22 || h < 5 -> "night"
            h < 9 -> "morning"
            h in 17..21 -> "evening"
            temp >= 30 -> "hot"
            temp <= 5 -> "cold"
            code == 3 -> "cloudy"
            h in 12..14 -> "noon"
            else -> "sunny"
        }
        return mapOf("ok" to true, "temp" to temp, "code" to code, "hour" to h, "scene" to scene, "sceneLabel" to sceneLabels[scene])
    }

    fun behavior(s: Store, uid: String, events: JsonArray?) {
        var listened = false
        events?.forEach { e ->
            val o = e as? JsonObject ?: return@forEach
            val ev = o["event"].text() ?: o["type"].text() ?: return@forEach
            val v = o["value"].text()?.toDoubleOrNull() ?: 0.0
            val tid = o["trackId"].text()
            when (ev) {
                "listen", "play_time", "complete", "finish" -> { s.listenSeconds[uid] = (s.listenSeconds[uid] ?: 0.0) + v; listened = v > 0 }
                "skip" -> tid?.let { if (v in 0.0..5.0) s.dislikes.getOrPut("skip:$uid") { mutableSetOf() } += it }
                "expose" -> tid?.let { s.exposed.getOrPut(uid) { mutableListOf() } += it }
            }
        }
        if (listened) StubServer.push(uid, mapOf("kind" to "event", "event" to "stats", "totalSeconds" to (s.listenSeconds[uid] ?: 0.0).toInt()))
    }

    private fun search(s: Store, q: String?, viewer: String?): List<Map<String, Any?>> {
        val k = q?.trim()?.lowercase().orEmpty()
        return s.tracks.values.filter { t ->
            k.isEmpty() || listOf(t.title, t.artist, t.album, s.userName(t.userId) ?: "").any { it.lowercase().contains(k) } ||
                t.tags.any { it == k || sceneLabels[it] == k }
        }.map { s.trackJson(it, viewer) }
    }

    private fun viewer(c: Ctx) = c.user?.id ?: c.q("userId")

    private fun login(s: Store, u: UserRec) = s.userJson(u, s.issueToken(u))

    private fun checkCode(s: Store, email: String, code: String?) {
        val (want, exp) = s.emailCodes[email] ?: throw HttpError(400, "请先获取验证码")
        if (System.currentTimeMillis() > exp) throw HttpError(400, "验证码已过期")
        if (code?.trim() != want) throw HttpError(400, "验证码错误")
        s.emailCodes.remove(email)
    }

    private fun applyProfile(c: Ctx, u: UserRec) {
        val s = c.store
        c.field("account")?.trim()?.takeIf { it.isNotEmpty() && it != u.account }?.let { acc ->
            if (s.users.values.any { it.account == acc }) throw HttpError(400, "账号已被占用")
            u.account = acc
        }
        (c.field("name") ?: c.field("title"))?.trim()?.takeIf { it.isNotEmpty() }?.let { u.name = it }
        c.field("gender")?.let { u.gender = when (it) { "1" -> "男"; "2" -> "女"; else -> it } }
        c.field("age")?.toIntOrNull()?.let { u.age = it }
        c.field("birthday")?.take(4)?.toIntOrNull()?.let { u.age = LocalDate.now().year - it }
        c.field("signature")?.let { u.signature = it }
        for (kind in listOf("avatar", "background")) c.file(kind)?.takeIf { it.bytes.isNotEmpty() }?.let { p ->
            val name = s.newId(kind) + ".jpg"
            s.files[name] = FileRec(p.bytes, p.contentType ?: "image/jpeg")
            if (kind == "avatar") u.avatar = name else u.background = name
        }
    }

    fun install(r: Routes) {
        // ───── auth ─────
        r.post("send-email-code") { c ->
            val email = c.field("email")?.trim()?.takeIf { it.contains('@') } ?: throw HttpError(400, "邮箱格式不正确")
            val code = (100000 + java.security.SecureRandom().nextInt(900000)).toString()
            c.store.emailCodes[email] = code to System.currentTimeMillis() + 10 * 60_000
            StubServer.log("e-mail code for $email: $code")
            mapOf("ok" to true, "expiresIn" to 600)
        }
        r.post("login-email") { c ->
            val email = c.field("email")?.trim() ?: throw HttpError(400, "缺少邮箱")
            checkCode(c.store, email, c.field("code"))
            val u = c.store.users.values.firstOrNull { it.email == email } ?: UserRec(c.store.newId("u"),
                email.substringBefore('@'), email, "", email.substringBefore('@')).also { c.store.users[it.id] = it }
            login(c.store, u)
        }
        r.post("login") { c ->
            val acc = c.field("account")?.trim() ?: ""
            val u = c.store.users.values.firstOrNull { it.account == acc || it.email == acc }
                ?.takeIf { it.password.isNotEmpty() && it.password == c.field("password") } ?: throw HttpError(400, "账号或密码错误")
            login(c.store, u)
        }
        r.post("register") { c ->
            val s = c.store
            val email = c.field("email")?.trim()?.ifEmpty { null }
            if (email != null) {
                if (s.users.values.any { it.email == email }) throw HttpError(400, "邮箱已注册")
                if (c.field("code") != null) checkCode(s, email, c.field("code"))
            }
            val pw = c.field("password")?.takeIf { it.length >= 6 } ?: throw HttpError(400, "密码至少 6 位")
            val u = UserRec(s.newId("u"), "tmp", email, pw, "新用户")
            u.account = "user" + u.id.drop(1)
            applyProfile(c, u)
            s.users[u.id] = u
            login(s, u)
        }
        r.post("bind-email") { c ->
            val u = c.me(); val email = c.field("email")?.trim() ?: throw HttpError(400, "缺少邮箱")
            checkCode(c.store, email, c.field("code"))
            if (c.store.users.values.any { it.email == email && it !== u }) throw HttpError(400, "邮箱已被绑定")
            u.email = email
            mapOf("ok" to true, "email" to email)
        }
        r.post("change-password") { c ->
            val u = c.me()
            if (u.password.isNotEmpty() && u.password != c.field("old_password")) throw HttpError(400, "原密码错误")
            u.password = c.field("new_password")?.takeIf { it.length >= 6 } ?: throw HttpError(400, "新密码至少 6 位")
            mapOf("ok" to true)
        }
        r.post("profile/update") { c ->
            val u = c.me(); applyProfile(c, u)
            val out = c.store.userJson(u, c.token)
            StubServer.push(u.id, mapOf("kind" to "event", "event" to "profile", "user" to out))
            out
        }
        r.get("user/{id}/profile") { c ->
            val s = c.store; val u = s.users[c.p("id")] ?: throw HttpError(404, "用户不存在")
            val followers = s.follows.filterValues { u.id in it }.keys
            val following = s.follows[u.id] ?: emptySet<String>()
            mapOf("userId" to u.id, "name" to u.name, "avatar" to "avatar/${u.id}", "signature" to u.signature,
                "gender" to u.gender, "age" to u.age, "background" to u.background?.let { "background/${u.id}" }, "city" to u.city,
                "trackCount" to s.tracks.values.count { it.userId == u.id }, "followerCount" to followers.size,
                "followingCount" to following.size, "mutualCount" to following.count { it in followers },
                "likeCount" to s.tracks.values.filter { it.userId == u.id }.sumOf { t -> s.likes.values.count { t.id in it } },
                "isFollowing" to (c.user?.let { s.follows[it.id]?.contains(u.id) } == true), "isOnline" to StubServer.online(u.id),
                "title" to u.title, "verified" to u.verified, "verifiedLabel" to u.verifiedLabel, "member" to u.member,
                "memberExpire" to u.memberExpire, "svipExpire" to u.svipExpire)
        }
        r.get("user/{id}/tracks") { c -> c.store.tracks.values.filter { it.userId == c.p("id") }.sortedByDescending { it.created }.map { c.store.trackJson(it, viewer(c)) } }
        r.post("follow/{id}") { c ->
            val me = c.me(); val other = c.store.users[c.p("id")] ?: throw HttpError(404, "用户不存在")
            val set = c.store.follows.getOrPut(me.id) { linkedSetOf() }
            val now = if (other.id in set) { set.remove(other.id); false } else { set.add(other.id); true }
            if (now) StubServer.notify(other.id, "follow", me, "关注了你")
            mapOf("following" to now, "isFollowing" to now, "ok" to true)
        }

        // ───── catalogue ─────
        r.get("tracks") { c -> search(c.store, c.q("q"), viewer(c)) }
        r.get("search") { c -> search(c.store, c.q("q"), viewer(c)) }
        r.get("track/{id}") { c -> c.store.trackJson(c.store.track(c.p("id")), viewer(c)) }
        r.get("search/history") { c -> mapOf("history" to (c.user?.let { c.store.searchHistory[it.id] } ?: emptyList<String>())) }
        r.post("search/history") { c ->
            val k = (c.field("keyword") ?: c.field("q"))?.trim()?.ifEmpty { null } ?: throw HttpError(400, "缺少关键词")
            val h = c.store.searchHistory.getOrPut(c.me().id) { mutableListOf() }
            h.remove(k); h.add(0, k); while (h.size > 20) h.removeAt(h.lastIndex)
            mapOf("history" to h)
        }
        r.delete("search/history") { c -> c.store.searchHistory.remove(c.me().id); mapOf("history" to emptyList<String>()) }
        r.get("recommend") { c ->
            val s = c.store; val uid = viewer(c)
            val exclude = c.q("exclude")?.split(',')?.toSet() ?: emptySet()
            val w = c.q("lat")?.toDoubleOrNull()?.let { weather(it, c.q("lng")?.toDoubleOrNull() ?: 0.0, c.q("hour")?.toIntOrNull()) }
            val scene = w?.get("scene") as String?
            val liked = uid?.let { s.likes[it] } ?: emptySet<String>()
            val likedArtists = liked.mapNotNull { s.tracks[it]?.artist }.toSet()
            val gone = (uid?.let { s.dislikes[it] } ?: emptySet<String>()) + exclude
            val rnd = java.util.Random()
            val noise = if (c.q("fresh") == "1") 3.0 else 1.0
            s.tracks.values.filter { it.id !in gone }.map { t ->
                val (why, route, score) = when {
                    scene != null && scene in t.tags -> Triple("适合${sceneLabels[scene]}听", "scene", 3.0)
                    t.artist in likedArtists -> Triple("你喜欢的${t.artist}", "artist", 2.0)
                    else -> Triple("大家都在听", "hot", ln(1.0 + t.playCount) * 0.3)
                }
                Triple(t, score + rnd.nextDouble() * noise, why to route)
            }.sortedByDescending { it.second }.take(10).map { (t, _, wr) -> s.trackJson(t, uid, mapOf("reason" to wr.first, "recRoute" to wr.second)) }
        }
        r.get("daily") { c ->
            val uid = viewer(c) ?: "guest"
            val list = c.store.tracks.values.shuffled(java.util.Random((LocalDate.now().toString() + uid).hashCode().toLong()))
                .filter { it.id !in (c.store.dislikes[uid] ?: emptySet<String>()) }.take(c.qInt("n", 30))
            mapOf("date" to LocalDate.now().toString(), "list" to list.map { c.store.trackJson(it, uid, mapOf("reason" to "每日推荐", "recRoute" to "daily")) })
        }
        r.get("radio/{tag}") { c ->
            val tag = c.p("tag").lowercase()
            val all = c.store.tracks.values.toList()
            val hit = all.filter { t -> tag in t.tags || sceneLabels.filterValues { it == tag }.keys.any { it in t.tags } || t.title.lowercase().contains(tag) || t.artist.lowercase().contains(tag) }
            (hit.ifEmpty { all }).shuffled(java.util.Random((c.q("seed") ?: "").hashCode().toLong())).map { c.store.trackJson(it, viewer(c), mapOf("reason" to c.p("tag"), "recRoute" to "radio")) }
        }
        r.get("similar/{id}") { c ->
            val s = c.store; val src = s.track(c.p("id"))
            val list = s.tracks.values.filter { it.id != src.id }.map { t ->
                val union = (t.tags + src.tags).toSet().size.coerceAtLeast(1)
                val sim = 0.5 * t.tags.count { it in src.tags } / union + (if (t.artist == src.artist) 0.3 else 0.0) +
                    0.2 * (1 - minOf(abs(ln(t.key / src.key)), 1.0))
                t to round(sim * 100) / 100
            }.sortedByDescending { it.second }.take(c.qInt("n", 20))
            mapOf("list" to list.map { (t, sim) -> s.trackJson(t, viewer(c), mapOf("similarity" to sim)) })
        }

        // ───── likes, dislike, history, stats ─────
        r.post("like/{id}") { c ->
            val u = c.me(); val t = c.store.track(c.p("id"))
            val set = c.store.likes.getOrPut(u.id) { linkedSetOf() }
            val liked = if (t.id in set) { set.remove(t.id); false } else { set.add(t.id); true }
            if (liked) StubServer.notify(t.userId, "like", u, "喜欢了你的作品", t)
            mapOf("liked" to liked, "isLiked" to liked, "likeCount" to c.store.likes.values.count { t.id in it })
        }
        r.get("likes") { c -> val uid = c.q("userId") ?: c.me().id; (c.store.likes[uid] ?: emptySet<String>()).reversed().mapNotNull { c.store.tracks[it] }.map { c.store.trackJson(it, uid) } }
        r.get("my-likes") { c -> val u = c.me(); page((c.store.likes[u.id] ?: emptySet<String>()).reversed().mapNotNull { c.store.tracks[it] }, c.qInt("page", 1), c.qInt("pageSize", 20)) { c.store.trackJson(it, u.id) } }
        r.get("my-tracks") { c -> val u = c.me(); page(c.store.tracks.values.filter { it.userId == u.id }.sortedByDescending { it.created }, c.qInt("page", 1), c.qInt("pageSize", 20)) { c.store.trackJson(it, u.id) } }
        r.get("my-comments") { c ->
            val u = c.me()
            page(c.store.comments.filter { it.userId == u.id }.sortedByDescending { it.created }, c.qInt("page", 1), c.qInt("pageSize", 20)) {
                val t = c.store.tracks[it.trackId]
                mapOf("trackId" to it.trackId, "content" to it.content, "created" to it.created, "title" to t?.title, "artist" to t?.artist)
            }
        }
        r.get("my-stats") { c -> mapOf("totalSeconds" to (c.store.listenSeconds[c.me().id] ?: 0.0).toInt()) }
        r.post("dislike") { c ->
            val id = c.field("trackId") ?: throw HttpError(400, "缺少 trackId")
            c.store.dislikes.getOrPut(c.me().id) { mutableSetOf() } += id
            mapOf("ok" to true, "trackId" to id, "kind" to (c.field("kind") ?: "track"))
        }
        r.get("history") { c ->
            val u = c.me()
            page(c.store.history[u.id] ?: emptyList(), c.qInt("page", 1), c.qInt("pageSize", 20)) { (hid, tid, time) ->
                val t = c.store.tracks[tid]
                mapOf("id" to hid, "trackId" to tid, "title" to (t?.title ?: tid), "artist" to t?.artist, "cover" to t?.let { "cover/${it.id}" }, "created" to time)
            }
        }
        r.post("history") { c ->
            val u = c.me(); val tid = c.field("songId") ?: c.field("trackId") ?: throw HttpError(400, "缺少 songId")
            val h = c.store.history.getOrPut(u.id) { mutableListOf() }
            h.removeAll { it.second == tid }; h.add(0, Triple(c.store.newId("h"), tid, now()))
            mapOf("ok" to true)
        }
        r.post("play/{id}") { c -> val t = c.store.track(c.p("id")); t.playCount++; mapOf("playCount" to t.playCount) }
        r.post("share/{id}") { c -> val t = c.store.track(c.p("id")); t.shareCount++; mapOf("shareCount" to t.shareCount) }
        r.get("share-url/{id}") { c ->
            val t = c.store.track(c.p("id"))
            val code = c.store.shareCodes.entries.firstOrNull { it.value == t.id }?.key
                ?: Integer.toString(abs((t.id + c.store.shareCodes.size).hashCode()), 36).also { c.store.shareCodes[it] = t.id }
            mapOf("code" to code)
        }
        r.post("behavior") { c -> behavior(c.store, c.me().id, c.json["events"] as? JsonArray); mapOf("ok" to true) }

        // ───── comments on tracks ─────
        r.get("comments/{id}") { c -> c.store.comments.filter { it.trackId == c.p("id") }.sortedByDescending { it.created }.map { c.store.commentJson(it, c.user?.id, StubServer::online) } }
        r.post("comment/{id}") { c ->
            val s = c.store; val t = s.track(c.p("id"))
            val u = c.user ?: s.users[c.field("userId")] ?: throw HttpError(401, "登录已过期，请重新登录")
            val text = c.field("content")?.trim().orEmpty()
            val imgs = (c.json["imageUrl"] ?: c.json["imageUrls"] ?: c.json["images"]).let { e -> (e as? JsonArray)?.mapNotNull { it.text() } ?: listOfNotNull(e.text()) }
            if (text.isEmpty() && imgs.isEmpty()) throw HttpError(400, "评论不能为空")
            val cm = CommentRec(s.newId("c"), t.id, u.id, u.name, text, imgs.firstOrNull(), now())
            s.comments += cm
            StubServer.notify(t.userId, "comment", u, text, t, cm.id)
            s.commentJson(cm, u.id, StubServer::online)
        }
        r.post("comment/{id}/like") { c ->
            val u = c.me(); val cm = c.store.comments.firstOrNull { it.id == c.p("id") } ?: throw HttpError(404, "评论不存在")
            val liked = if (u.id in cm.likedBy) { cm.likedBy.remove(u.id); false } else { cm.likedBy.add(u.id); true }
            if (liked) StubServer.notify(cm.userId, "comment_like", u, cm.content, c.store.tracks[cm.trackId], cm.id)
            mapOf("liked" to liked, "likeCount" to cm.likedBy.size)
        }
        r.post("comment-image") { c ->
            val f = c.file("file") ?: c.file("image") ?: c.parts.firstOrNull { it.filename != null } ?: throw HttpError(400, "缺少图片")
            val name = c.store.newId("img") + "_" + (f.filename ?: "image.jpg")
            c.store.files[name] = FileRec(f.bytes, f.contentType ?: "image/jpeg")
            mapOf("url" to "${c.base}/files/$name", "path" to "/files/$name")
        }

        // ───── playlists ─────
        r.get("playlists") { c -> c.store.playlists.values.filter { it.userId == c.me().id }.map { c.store.playlistJson(it) } }
        r.post("playlists") { c ->
            val name = c.field("name")?.trim()?.ifEmpty { null } ?: throw HttpError(400, "歌单名不能为空")
            val p = PlaylistRec(c.store.newId("p"), c.me().id, name, c.field("description") ?: c.field("desc") ?: "", now())
            c.store.playlists[p.id] = p
            c.store.playlistJson(p)
        }
        r.get("playlists/{id}/tracks") { c -> (c.store.playlists[c.p("id")] ?: throw HttpError(404, "歌单不存在")).trackIds.mapNotNull { c.store.tracks[it] }.map { c.store.trackJson(it, viewer(c)) } }
        r.post("playlists/{id}/tracks") { c ->
            val p = c.store.playlists[c.p("id")]?.takeIf { it.userId == c.me().id } ?: throw HttpError(404, "歌单不存在")
            val tid = c.field("trackId") ?: c.field("songId") ?: throw HttpError(400, "缺少 trackId")
            c.store.track(tid)
            if (tid !in p.trackIds) p.trackIds += tid
            c.store.playlistJson(p)
        }
        r.delete("playlists/{pid}/tracks/{tid}") { c ->
            val p = c.store.playlists[c.p("pid")]?.takeIf { it.userId == c.me().id } ?: throw HttpError(404, "歌单不存在")
            p.trackIds.remove(c.p("tid")); c.store.playlistJson(p)
        }

        // ───── notifications and official messages ─────
        r.get("notifications") { c ->
            val u = c.me(); val list = c.store.notifications[u.id] ?: emptyList<NotifRec>()
            page(list, c.qInt("page", 1), c.qInt("size", 20)) { c.store.notifJson(it, u.id) } - "total" + ("unread" to unread(c.store, u.id))
        }
        r.post("notifications/read") { c -> val u = c.me(); c.store.notifications[u.id]?.forEach { it.unread = false }; mapOf("ok" to true, "unread" to 0) }
        r.delete("notifications/{id}") { c -> val u = c.me(); c.store.notifications[u.id]?.removeAll { it.id == c.p("id") }; mapOf("ok" to true, "unread" to unread(c.store, u.id)) }
        r.get("official-messages") { c ->
            val u = c.me(); val read = c.store.officialRead[u.id] ?: emptySet<String>()
            mapOf("list" to c.store.official.sortedByDescending { it.created }.map { mapOf("id" to it.id, "sender" to it.sender, "content" to it.content, "created" to it.created, "isNew" to (it.id !in read)) },
                "unreadCount" to officialUnread(c.store, u.id))
        }
        r.post("official-messages/read") { c -> val u = c.me(); c.store.officialRead.getOrPut(u.id) { mutableSetOf() } += c.store.official.map { it.id }; mapOf("ok" to true) }

        // ───── config, update, stand-ins ─────
        r.get("announcement") { c -> c.store.seed["announcement"] ?: throw HttpError(404, "暂无公告") }
        r.get("site-config") { c -> c.store.seed["siteConfig"] ?: JsonObject(emptyMap()) }
        r.get("check-update") { c ->
            val u = c.store.seed["update"] as JsonObject
            val latest = u["versionCode"].text()!!.toInt(); val mine = c.qInt("v", 0)
            mapOf("hasUpdate" to (mine in 1 until latest), "version" to u["versionName"].text(), "versionName" to u["versionName"].text(),
                "content" to u["content"].text(), "downloadUrl" to "${c.base}/files/app-$latest.apk",
                "forceUpdate" to if (mine < (u["minVersionCode"].text()?.toInt() ?: 0)) 1 else 0)
        }
        r.get("splash-ad") { JsonObject(emptyMap()) }
        r.get("member/pricing") { c -> c.store.seed["memberPricing"] ?: JsonObject(emptyMap()) }
        // verification (blue V): categories from the seed; an application waits for review ("pending")
        r.get("verify/categories") { c -> c.store.seed["verifyCategories"] ?: kotlinx.serialization.json.JsonArray(emptyList()) }
        r.post("verify/apply") { c ->
            val u = c.me()
            val level1 = c.field("level1")?.ifBlank { null } ?: throw HttpError(400, "请选择认证类别")
            val reason = c.field("reason")?.ifBlank { null } ?: throw HttpError(400, "请填写申请理由")
            c.store.verifyRequests[u.id] = mapOf("level1" to level1, "level2" to (c.field("level2") ?: ""), "tags" to (c.field("tags") ?: ""), "reason" to reason, "status" to "pending")
            mapOf("ok" to true, "status" to "pending")
        }
        r.post("pay/create") { c -> mapOf("ok" to false, "plan" to (c.field("planId") ?: c.field("plan")), "note" to "支付暂未开放") }
        r.get("weather") { c ->
            val lat = c.q("lat")?.toDoubleOrNull() ?: throw HttpError(400, "缺少 lat"); val lng = c.q("lng")?.toDoubleOrNull() ?: throw HttpError(400, "缺少 lng")
            weather(lat, lng, c.q("hour")?.toIntOrNull())
        }
        r.post("log-report") { c ->
            val line = "${c.json["level"].text()}/${c.json["tag"].text()}: ${c.json["message"].text()?.take(200)}"
            c.store.logs.addLast(line); while (c.store.logs.size > 200) c.store.logs.removeFirst()
            StubServer.log("app log ${c.json["device_id"].text()} $line")
            mapOf("ok" to true)
        }

        // ───── media ─────
        r.get("cover/{id}") { c -> c.store.tracks[c.p("id")]?.coverFile?.let { c.store.files[it] }?.let { Media.serve(c, it) } ?: Media.serve(c, FileRec(Media.png("track" + c.p("id")), "image/png")) }
        r.get("avatar/{id}") { c -> c.store.users[c.p("id")]?.avatar?.let { c.store.files[it] }?.let { Media.serve(c, it) } ?: Media.serve(c, FileRec(Media.png("user" + c.p("id"), 96), "image/png")) }
        r.get("background/{id}") { c -> c.store.users[c.p("id")]?.background?.let { c.store.files[it] }?.let { Media.serve(c, it) } ?: Media.serve(c, FileRec(Media.png("bg" + c.p("id"), 240), "image/png")) }
        r.get("files/{name}") { c -> Media.serve(c, c.store.files[c.p("name")] ?: throw HttpError(404, "文件不存在")) }
        r.get("lyric/{id}") { c -> val t = c.store.track(c.p("id")); if (t.lyrics.isEmpty()) throw HttpError(404, "暂无歌词"); okhttp3.mockwebserver.MockResponse().setHeader("Content-Type", "text/plain; charset=utf-8").setBody(Media.lrc(t)) }
        r.get("stream-sign/{id}") { c ->
            val t = c.store.track(c.p("id")); val low = c.q("quality") == "low"
            val exp = ((System.currentTimeMillis() / 1000) + 3600).toString()
            mapOf("exp" to exp, "sig" to sign(t.id, exp, low))
        }
        r.get("stream/{id}") { c ->
            val t = c.store.track(c.p("id")); val low = c.q("quality") == "low"
            c.q("sig")?.let { sig ->
                val exp = c.q("exp") ?: ""
                if (sig != sign(t.id, exp, low) || (exp.toLongOrNull() ?: 0) < System.currentTimeMillis() / 1000) throw HttpError(403, "签名无效或已过期")
            }
            Media.serve(c, Media.audio(c.store, t, low))
        }
        r.post("upload") { c ->
            val s = c.store; val u = c.me()
            val f = c.file("file") ?: throw HttpError(400, "缺少音频文件")
            val t = TrackRec(s.newId("t"), c.field("title")?.ifBlank { null } ?: f.filename ?: "未命名", c.field("artist") ?: u.name,
                c.field("album") ?: "", u.id, now(), Media.duration(f.bytes), 220.0 + s.tracks.size * 20, listOf("upload"), emptyList())
            t.audio = "${t.id}_${f.filename ?: "audio.mp3"}".also { s.files[it] = FileRec(f.bytes, f.contentType ?: "audio/mpeg") }
            c.file("cover")?.let { p -> t.coverFile = "${t.id}_cover.jpg".also { s.files[it] = FileRec(p.bytes, p.contentType ?: "image/jpeg") } }
            s.tracks[t.id] = t
            StubServer.push(u.id, mapOf("kind" to "event", "event" to "track_list"))
            s.trackJson(t, u.id)
        }

        // ───── stems ─────
        r.get("stems/{id}") { c ->
            val t = c.store.track(c.p("id"))
            if (c.q("trigger") == "1" && t.id !in c.store.stems) c.store.stems[t.id] = System.currentTimeMillis() + 3000
            val ready = c.store.stems[t.id]
            when {
                ready == null -> mapOf("status" to "none", "vocalsUrl" to "", "accUrl" to "")
                System.currentTimeMillis() < ready -> mapOf("status" to "processing", "vocalsUrl" to "", "accUrl" to "")
                else -> mapOf("status" to "done", "vocalsUrl" to "${c.base}/stem-file/${t.id}_vocals.wav", "accUrl" to "${c.base}/stem-file/${t.id}_acc.wav")
            }
        }
        r.get("stem-file/{name}") { c ->
            val m = Regex("(.+)_(vocals|acc)\\.wav").matchEntire(c.p("name")) ?: throw HttpError(404, "文件不存在")
            val t = c.store.track(m.groupValues[1])
            if ((c.store.stems[t.id] ?: Long.MAX_VALUE) > System.currentTimeMillis()) throw HttpError(404, "分离未完成")
            Media.serve(c, FileRec(Media.stem(t, m.groupValues[2]), "audio/wav"))
        }
    }
}
