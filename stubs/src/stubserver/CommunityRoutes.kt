// Stub server: the community endpoints behind the app's CommunityApi — boards, paged posts, a post
// (counts a view), its comments, comment and post likes, publishing and image upload.
package stubserver

import kotlinx.serialization.json.JsonArray

object CommunityRoutes {
    private fun list(c: Ctx, vararg keys: String): List<String> = keys.firstNotNullOfOrNull { k ->
        (c.json[k] as? JsonArray)?.mapNotNull { it.text() } ?: c.parts.filter { it.name == k && it.filename == null }.map { it.bytes.decodeToString() }.ifEmpty { null }
    } ?: emptyList()

    private fun post(c: Ctx) = c.store.posts.firstOrNull { it.id == c.p("id") } ?: throw HttpError(404, "帖子不存在")

    fun install(r: Routes) {
        r.get("community/boards") { c -> c.store.boards.map { mapOf("id" to it.id, "name" to it.name) } }
        r.get("community/posts") { c ->
            val board = c.q("boardId")?.ifEmpty { null }
            val all = c.store.posts.filter { board == null || it.boardId == board }.sortedByDescending { it.created }
            val pg = page(all, c.qInt("page", 1), c.qInt("limit", 20)) { c.store.postJson(it, c.user?.id) }
            mapOf("posts" to pg["list"], "hasMore" to pg["hasMore"])
        }
        r.get("community/posts/{id}") { c -> val p = post(c); p.viewCount++; c.store.postJson(p, c.user?.id) }
        r.get("community/posts/{id}/comments") { c ->
            val p = post(c)
            val all = c.store.postComments.filter { it.postId == p.id }.sortedBy { it.created }
            mapOf("comments" to all.takeLast(c.qInt("limit", 40)).map { c.store.postCommentJson(it, c.user?.id) }, "total" to all.size)
        }
        r.post("community/posts/{id}/comments") { c ->
            val u = c.me(); val p = post(c)
            val text = c.field("content")?.trim().orEmpty(); val images = list(c, "images", "imageUrls")
            if (text.isEmpty() && images.isEmpty()) throw HttpError(400, "评论不能为空")
            val anonymous = c.field("anonymous") == "true"
            val cm = PostCommentRec(c.store.newId("pc"), p.id, if (anonymous) null else u.id, text, images, now())
            c.store.postComments += cm
            StubServer.notify(p.authorId, "post_comment", if (anonymous) null else u, text)
            c.store.postCommentJson(cm, u.id)
        }
        r.post("community/posts/{id}/like") { c ->
            val u = c.me(); val p = post(c)
            val liked = if (u.id in p.likedBy) { p.likedBy.remove(u.id); false } else { p.likedBy.add(u.id); true }
            if (liked) StubServer.notify(p.authorId, "post_like", u, p.content.take(40))
            mapOf("liked" to liked, "likeCount" to p.likedBy.size)
        }
        r.post("community/comments/{id}/like") { c ->
            val u = c.me(); val cm = c.store.postComments.firstOrNull { it.id == c.p("id") } ?: throw HttpError(404, "评论不存在")
            val liked = if (u.id in cm.likedBy) { cm.likedBy.remove(u.id); false } else { cm.likedBy.add(u.id); true }
            mapOf("liked" to liked, "likeCount" to cm.likedBy.size)
        }
        r.post("community/posts") { c ->
            val u = c.me()
            val board = c.field("boardId")?.ifEmpty { null } ?: c.store.boards.first().id
            if (c.store.boards.none { it.id == board }) throw HttpError(400, "版块不存在")
            val text = c.field("content")?.trim().orEmpty(); val images = list(c, "images", "imageUrls")
            if (text.isEmpty() && images.isEmpty()) throw HttpError(400, "内容不能为空")
            // an attachment "track:<id>" (or a bare track id) attaches that song as the post's music
            val track = list(c, "attachments").map { it.removePrefix("track:") }.firstOrNull { it in c.store.tracks }
            val p = PostRec(c.store.newId("post"), board, u.id, text, images, track, now())
            c.store.posts += p
            c.store.postJson(p, u.id)
        }
        r.post("community/upload") { c ->
            c.me()
            val f = c.file("file") ?: c.file("image") ?: c.parts.firstOrNull { it.filename != null } ?: throw HttpError(400, "缺少图片")
            val name = c.store.newId("cimg") + "_" + (f.filename ?: "image.jpg")
            c.store.files[name] = FileRec(f.bytes, f.contentType ?: "image/jpeg")
            mapOf("url" to "/files/$name", "path" to "/files/$name", "fullUrl" to "${c.base}/files/$name")
        }
    }
}
