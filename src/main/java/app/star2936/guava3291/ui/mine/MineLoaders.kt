
package app.star2936.guava3291.ui.mine

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.mine.ui.FirstVisibleItemProvider
import app.mine.ui.ListUiState
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.PageResult
import app.star2936.guava3291.data.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation

/** Page size of the works / likes / comments tabs. */
const val MINE_PAGE_SIZE = 20

/**
 * A loaded tab state: isLoaded set, items and count from the first page; hasMore marks that more
 * pages remain (the "more" row and the prefetch both read it).
 */
fun createPagedState(total: Int, items: List<*>): ListUiState = ListUiState().apply {
    this.count = total
    this.items = items
    this.isLoaded = true
    this.hasMore = items.size < total
    this.nextPage = 2
}

/** Loads one page of a tab: page 1 when refresh is set (replacing the rows), else the next page (appended). */
private suspend fun <T> loadMinePage(state: MutableState<ListUiState>, refresh: Boolean, fetch: suspend (Int, Int) -> PageResult<T>) {
    val cur = state.value
    if (cur.isRefreshing) return
    val page = if (refresh) 1 else cur.nextPage
    state.value = copyOf(cur).apply { isRefreshing = true; hasError = false }
    val result = try {
        fetch(page, MINE_PAGE_SIZE)
    } catch (e: Exception) {
        state.value = copyOf(state.value).apply { isRefreshing = false; hasError = true; isLoaded = true }
        return
    }
    state.value = ListUiState().apply {
        items = if (refresh) result.list else cur.items + result.list
        count = result.total
        isLoaded = true
        hasMore = result.hasMore
        nextPage = page + 1
    }
}

private fun copyOf(s: ListUiState) = ListUiState().also {
    it.count = s.count; it.hasError = s.hasError; it.isLoaded = s.isLoaded; it.hasMore = s.hasMore
    it.isRefreshing = s.isRefreshing; it.items = s.items; it.nextPage = s.nextPage
}

suspend fun loadMyTracks(state: MutableState<ListUiState>, refresh: Boolean) = loadMinePage(state, refresh) { p, n -> Api.myTracks(p, n) }

suspend fun loadMyLikes(state: MutableState<ListUiState>, refresh: Boolean) = loadMinePage(state, refresh) { p, n -> Api.myLikes(p, n) }

suspend fun loadMyComments(state: MutableState<ListUiState>, refresh: Boolean) = loadMinePage(state, refresh) { p, n -> Api.myComments(p, n) }

/**
 * Header stats of the signed-in user from the server's profile: followers, following, mutual,
 * likes received, city, works and signature. Nothing changes when no one is signed in or the call fails.
 */
suspend fun loadUserProfileStats(
    user: State<User?>,
    followers: MutableIntState,
    following: MutableIntState,
    mutual: MutableIntState,
    likes: MutableIntState,
    city: MutableState<String>,
    works: MutableIntState,
    signature: MutableState<String>,
) {
    val id = user.value?.id ?: return
    val p = runCatching { Api.fetchUserProfile(id) }.getOrNull() ?: return
    followers.intValue = p.followerCount
    following.intValue = p.followingCount
    mutual.intValue = p.mutualCount
    likes.intValue = p.likeCount
    city.value = p.city
    works.intValue = p.workCount
    signature.value = p.signature ?: ""
}

/** First page of the works tab (launched by StatesCollector). */
class CollectStateOne(private val state: MutableState<ListUiState>, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadMyTracks(state, true)
}

/** First page of the likes tab. */
class CollectStateTwo(private val state: MutableState<ListUiState>, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadMyLikes(state, true)
}

/** First page of the comments tab. */
class CollectStateThree(private val state: MutableState<ListUiState>, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadMyComments(state, true)
}

/** Next page of the works tab (launched by ItemPrefetchCollector near the list end). */
class FirstItemPrefetchAction(private val state: MutableState<ListUiState>, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadMyTracks(state, false)
}

/** Next page of the likes tab. */
class MiddleItemPrefetchAction(private val state: MutableState<ListUiState>, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadMyLikes(state, false)
}

/** Next page of the comments tab. */
class LastItemPrefetchAction(private val state: MutableState<ListUiState>, @Suppress("UNUSED_PARAMETER") c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadMyComments(state, false)
}

/** Reads the list's first visible index and offset (FirstVisibleItemProvider mode 0). */
@Suppress("UNCHECKED_CAST")
fun ScrollPositionProbe(listState: LazyListState, mode: Int): () -> Pair<Int, Int> =
    FirstVisibleItemProvider(listState, mode) as () -> Pair<Int, Int>

/** Stores each emitted scroll position under the selected tab. */
class ScrollPositionSaver(
    private val selectedTab: MutableIntState,
    private val works: MutableState<Pair<Int, Int>>,
    private val likes: MutableState<Pair<Int, Int>>,
    private val comments: MutableState<Pair<Int, Int>>,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : FlowCollector<Pair<Int, Int>> {
    override suspend fun emit(value: Pair<Int, Int>) {
        when (selectedTab.intValue) {
            0 -> works.value = value
            1 -> likes.value = value
            else -> comments.value = value
        }
    }
}
