package app.star2936.guava3291.data

import app.star2936.guava3291.state.AuthManager
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommunityApiTest {
    @Before fun up() = StubSession.start()

    @Test fun publishPageLikeAndComment() = runBlocking {
        StubSession.loginByCode("poster@t.example")
        assertEquals(listOf("b1", "b2", "b3"), CommunityApi.boards().map { it.id })
        val img = CommunityApi.uploadImage(byteArrayOf(9, 8, 7), "p.jpg")
        Api.http.newCall(Request.Builder().url(CommunityApi.mediaUrl(img)).build()).execute()
            .use { assertArrayEquals(byteArrayOf(9, 8, 7), it.body!!.bytes()) }
        val post = CommunityApi.publishPost("b1", "今天的晚霞", listOf(img), listOf("track:t1"))
        assertEquals(listOf(img) to "晨光 - 林小夏", post.images to post.music?.name)
        val first = CommunityApi.posts("b1", 1, 1)
        assertEquals(listOf(post.id), first.posts.map { it.id })
        assertTrue(first.hasMore)
        assertEquals(CommunityApi.LikeResult(1, true), CommunityApi.like(post.id))
        val c = CommunityApi.createComment(post.id, "好看", emptyList(), false)
        assertEquals(CommunityApi.LikeResult(1, true), CommunityApi.likeComment(c.id))
        assertEquals(listOf("好看"), CommunityApi.comments(post.id, 20).comments.map { it.content })
        val again = CommunityApi.post(post.id)
        assertEquals(Triple(1, true, 1), Triple(again.commentCount, again.liked, again.viewCount))
    }

    @Test fun unauthorizedClearsSession() = runBlocking {
        val me = StubSession.loginByCode("poster2@t.example")
        AuthManager.setCurrentUserValue(me.copy(token = "expired"))
        assertThrows(CommunityApi.ServiceError::class.java) { runBlocking { CommunityApi.like("post1") } }
        assertNull(AuthManager.currentUserValue)
    }
}
