/*
 * Fetches Discover recommendations and the signed-in user's Mine data in the background, then
 * publishes them through state flows that screens can collect. preload starts one coroutine that
 * loads recommendations first and then the Mine data, fetching the Mine parts in parallel. Each
 * section has a ready flag that preload clears and the loaders set once their work ends, whether
 * or not the requests succeeded. A failed request leaves that flow's earlier value in place.
 */
package app.star2936.guava3291.state

import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.MyComment
import app.star2936.guava3291.data.Track
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Global startup preloader.
 *
 * Warms up the Discover and Mine data in the background so screens can render
 * without waiting for their own first fetch.
 */
object AppPreloader {
    /**
     * SupervisorJob keeps a failed child from cancelling the scope, so later preload calls can
     * still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Reset in a finally block, so a run that throws does not block later calls.
     */
    private var loading = false

    // --- Discover ---
    val recommended = MutableStateFlow<List<Track>>(emptyList())
    val discoverRecommendedReady = MutableStateFlow(false)

    // --- Mine ---
    val mineStatsSeconds = MutableStateFlow(0)
    val works = MutableStateFlow<List<Track>>(emptyList())
    val worksTotal = MutableStateFlow(0)
    val likes = MutableStateFlow<List<Track>>(emptyList())
    val likesTotal = MutableStateFlow(0)
    val comments = MutableStateFlow<List<MyComment>>(emptyList())
    val commentsTotal = MutableStateFlow(0)
    val mineLoaded = MutableStateFlow(false)

    fun preload(force: Boolean = false) {
        // A call made while a run is active is dropped unless force is true.
        if (loading && !force) return
        loading = true
        discoverRecommendedReady.value = false
        mineLoaded.value = false

        scope.launch {
            try {
                // Sequential: Mine loading starts only after the recommended request ends.
                coroutineScopeLoadRecommended()
                coroutineScopeLoadMine()
            } finally {
                loading = false
            }
        }
    }

    // Discover: load a small slice; the ready flag is set even when the request fails.
    private suspend fun coroutineScopeLoadRecommended() {
        try {
            val r = Api.recommend(scene = "discover")
            // Keeps at most the first 10 tracks.
            recommended.value = r.take(10)
        } catch (e: Exception) {
            // ignored
        }
        discoverRecommendedReady.value = true
    }

    // Mine: fetch essentials in parallel.
    private suspend fun coroutineScopeLoadMine() {
        val cur = AuthManager.currentUserValue
        // A null user, a null token and an empty token all count as signed out, so Mine is marked
        // loaded with nothing fetched.
        if (cur?.token.isNullOrEmpty()) {
            mineLoaded.value = true
            return
        }
        // coroutineScope suspends until all five children finish, so mineLoaded turns true only
        // after every fetch has ended.
        coroutineScope {
            launch { loadStats() }
            launch { loadWorks() }
            launch { loadLikes() }
            launch { loadComments() }
            launch { loadUnread() }
        }
        mineLoaded.value = true
    }

    private suspend fun loadStats() {
        try {
            mineStatsSeconds.value = Api.myStats()
        } catch (e: Exception) {
            // ignored
        }
    }

    private suspend fun loadWorks() {
        try {
            val r = Api.myTracks(1, 20)
            // List and total are set separately, so a collector may briefly see the new list with
            // the old total.
            works.value = r.list; worksTotal.value = r.total
        } catch (e: Exception) {
            // ignored
        }
    }

    private suspend fun loadLikes() {
        try {
            val r = Api.myLikes(1, 20)
            likes.value = r.list; likesTotal.value = r.total
        } catch (e: Exception) {
            // ignored
        }
    }

    private suspend fun loadComments() {
        try {
            val r = Api.myComments(1, 20)
            comments.value = r.list; commentsTotal.value = r.total
        } catch (e: Exception) {
            // ignored
        }
    }

    private suspend fun loadUnread() {
        NotificationBus.refreshUnread()
    }

    /**
     * Leaves mineStatsSeconds unchanged and starts no new fetch.
     */
    fun invalidateMine() {
        mineLoaded.value = false
        works.value = emptyList(); worksTotal.value = 0
        likes.value = emptyList(); likesTotal.value = 0
        comments.value = emptyList(); commentsTotal.value = 0
    }
}
