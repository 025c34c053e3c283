/*
 * Tests the post list's paging and the like button's refusal paths against the stub server.
 * refreshPosts and loadMorePosts read and write the same Compose state holders, so each test can
 * run them one after another and check what each step leaves behind. The holders start with values
 * that a first refresh has to overwrite: page 7, and hasMore false.
 */
package app.community.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import app.star2936.guava3291.data.CommunityApi
import app.star2936.guava3291.data.StubSession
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

/** The post list's paging and the like's error paths. */
@RunWith(RobolectricTestRunner::class)
class CommunityLoadersTest {
    private val posts = mutableStateListOf<CommunityApi.Post>()
    private val board = mutableStateOf<String?>("b3")
    private val loading = mutableStateOf(false)
    private val loadingMore = mutableStateOf(false)
    private val error = mutableStateOf<String?>(null)
    private val page = mutableStateOf(7)
    private val hasMore = mutableStateOf(false)

    /**
     * Each test runs against a fresh stub server.
     */
    @Before
    fun server() = StubSession.start()

    @Test
    fun pagesAdvanceStopAtTheEndAndRefreshResets() = runBlocking {
        StubSession.loginByCode("pager@t.example")
        // Publishing 21 posts to the board puts one more post on it than fit on a first page of
        // 20. So the first page leaves more to load, and the second page reaches the end.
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
        // When the count of distinct ids equals the list size, the second page added no post that
        // was already on the first.
        assertEquals(all, posts.map { it.id }.toSet().size)

        // After the last page nothing more is asked for.
        loadMorePosts(posts, board, loadingMore, loading, error, page, hasMore)
        assertEquals(2, page.value)
        assertEquals(all, posts.size)

        // A refresh after paging drops the appended page, leaving the first 20 posts at page 1
        // with more to load.
        refreshPosts(posts, LazyListState(), loading, error, board, page, hasMore)
        assertEquals(20, posts.size)
        assertEquals(1, page.value)
        assertTrue(hasMore.value)
    }

    @Test
    fun aLikeWithoutASessionOnlyAsksToLogInAndAnExpiredOneIsRolledBackAndEnded() = runBlocking {
        // With no current user, the handler only sets the login message and leaves the post in the
        // list unchanged.
        AuthManager.setCurrentUserValue(null)
        posts += CommunityApi.post("post1")
        val before = posts[0]
        val message = mutableStateOf<String?>(null)
        // coroutineScope returns only after every job the handler launched in it has finished, so
        // the assertions see the final state.
        coroutineScope { PostLikeHandler(before, posts, this, message)() }
        assertEquals("登录后才能点赞", message.value)
        assertEquals(before, posts[0])

        val me = StubSession.loginByCode("expired@t.example")
        // A user copied with the token "expired" makes the like fail as a lapsed session. The post
        // is put back as it was, the message is set, and the current user is cleared.
        AuthManager.setCurrentUserValue(me.copy(token = "expired"))
        coroutineScope { PostLikeHandler(before, posts, this, message)() }
        assertEquals("登录已过期，请重新登录", message.value)
        assertEquals(before, posts[0])
        assertNull(AuthManager.currentUserValue)
    }
}
