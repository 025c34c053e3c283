package app.star2936.guava3291.state

import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.Track
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

object Library {
    val tracks      = MutableStateFlow<List<Track>>(emptyList())
    /** true once [load] has completed at least one fetch. */
    val isLoaded    = MutableStateFlow(false)

    /** Keyword passed as `search` to [Api.tracks] when [loadMore] fetches more Normal-mode
     *  tracks. Set by [startSearchStream]; cleared by [playFromDiscover] and [load]. */
    val searchContext = MutableStateFlow<String?>(null)

    private var inFlightLoad: Job? = null
    private var isLoadingMore = false
    /** The last [loadMore] fetch, for a caller that needs its tracks in the queue. */
    var loadMoreJob: Job? = null
        private set

    /**
     * SupervisorJob keeps one failed fetch from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Reuses the cached library until force-refreshed. */
    fun load(force: Boolean = false) {
        if (!force && isLoaded.value) return
        // A call made while a fetch is still running is dropped, even with force = true.
        if (inFlightLoad?.isActive == true) return
        searchContext.value = null
        val myJob = scope.launch {
            try {
                val userId = AuthManager.currentUserValue?.id
                val data = Api.tracks(userId)
                tracks.value   = data
                isLoaded.value = true
                // Only start a stream when the queue is empty and no saved session was restored.
                if (PlayerManager.queue.value.isEmpty() && !PlayerSession.restoreIfNeeded()) {
                    PlayerManager.startRecommendedStream(tracks = data, forceShuffle = true)
                }
            } catch (_: Exception) { /* isLoaded stays false, so load can be retried */ }
        }
        inFlightLoad = myJob
    }

    /**
     * Only in Normal mode: fetches tracks for the current search context and appends
     * those not already in the queue.
     */
    fun loadMore() {
        if (PlayerManager.listenMode.value != ListenMode.Normal) return
        // One fetch at a time. Extra calls are dropped, not queued.
        if (isLoadingMore) return
        isLoadingMore = true
        loadMoreJob = scope.launch {
            try {
                val userId = AuthManager.currentUserValue?.id
                val fetched = Api.tracks(userId, search = searchContext.value)
                // Ids are read after the fetch, so tracks queued while the request was in flight
                // are also skipped.
                val existingIds = PlayerManager.queue.value.map { it.id }.toSet()
                val toAppend = fetched.filter { it.id !in existingIds }
                if (toAppend.isNotEmpty()) {
                    PlayerManager.queue.update { current -> current + toAppend }
                    PlayerManager.trimQueueIfNeeded()
                }
            } catch (_: Exception) { } finally {
                // Reset in finally so a failed or cancelled fetch does not block every later
                // loadMore call.
                isLoadingMore = false
            }
        }
    }

    /** Start a Normal-mode stream seeded from a discover pick. */
    fun playFromDiscover(track: Track) {
        searchContext.value = null
        PlayerManager.startRecommendedStream(track = track, tracks = tracks.value)
    }

    /** Start a Normal-mode search stream seeded from the given [first] track. */
    fun startSearchStream(keyword: String, first: Track) {
        // Set before loadMore so its fetch searches with this keyword.
        searchContext.value = keyword
        PlayerManager.playInNormalMode(track = first, queue = listOf(first))
        loadMore()
    }
}
