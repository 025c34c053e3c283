package app.community.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.CommunityApi
import app.star2936.guava3291.state.AuthManager
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class CommunityLoadersTest {
    private val posts = mutableStateListOf<CommunityApi.Post>()
    private val board = mutableStateOf<String?>("b3")
    private val loading = mutableStateOf(false)
    private val loadingMore = mutableStateOf(false)
    private val error = mutableStateOf<String?>(null)
    private val page = mutableStateOf(7)
    private val hasMore = mutableStateOf(false)

    @Before
    fun server() {
        System.setProperty("liuying.server", "http://127.0.0.1:${StubServer.start()}/")
    }

    @Test
    fun pagesAdvanceStopAtTheEndAndRefreshResets() = runBlocking {
        AuthManager.setCurrentUserValue(Api.login("xiaxia", "123456"))
        repeat(21) { CommunityApi.publishPost("b3", "第 $it 条", emptyList(), emptyList()) }

        refreshPosts(posts, LazyListState(), loading, error, board, page, hasMore)
        assertEquals(20, posts.size)
        assertEquals(1, page.value)
        assertTrue(hasMore.value)
        assertFalse(loading.value)
        assertNull(error.value)

        loadMorePosts(posts, board, loadingMore, loading, error, page, hasMore)
        assertEquals(2, page.value)
        assertFalse(hasMore.value)
        val all = posts.size
        assertTrue(all > 20)
        assertEquals(all, posts.map { it.id }.toSet().size)

        // After the last page nothing more is asked for.
        loadMorePosts(posts, board, loadingMore, loading, error, page, hasMore)
        assertEquals(2, page.value)
        assertEquals(all, posts.size)

        refreshPosts(posts, LazyListState(), loading, error, board, page, hasMore)
        assertEquals(20, posts.size)
        assertEquals(1, page.value)
        assertTrue(hasMore.value)
    }

    @Test
    fun likeIsLoginGatedAndTogglesThePost() = runBlocking {
        AuthManager.setCurrentUserValue(null)
        posts.clear()
        posts += CommunityApi.post("post1")
        val before = posts[0]
        val message = mutableStateOf<String?>(null)
        coroutineScope { PostLikeHandler(before, posts, this, message)() }
        assertEquals("登录后才能点赞", message.value)
        assertEquals(before, posts[0])

        AuthManager.setCurrentUserValue(Api.login("xiaxia", "123456"))
        val signedIn = CommunityApi.post("post1").also { posts[0] = it }
        coroutineScope {
            PostLikeHandler(signedIn, posts, this, message)()
            // The optimistic toggle is in place before the request answers.
            assertEquals(!signedIn.liked, posts[0].liked)
        }
        assertEquals(!signedIn.liked, posts[0].liked)
        assertEquals(signedIn.likeCount + if (signedIn.liked) -1 else 1, posts[0].likeCount)
        assertEquals(posts[0].liked, CommunityApi.post("post1").liked)
    }
}
