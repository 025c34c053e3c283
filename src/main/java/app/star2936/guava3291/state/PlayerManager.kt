/*
 * Owns the single ExoPlayer, plus the queue, mode, progress and like state kept as flows, and runs
 * its work in a main-dispatcher scope. A play call sets the queue and index. playCurrent then
 * flushes the previous track's listen report, starts a new ListenState, and has load run
 * resolveAndPlay in a cancellable job, followed by a queue top-up and a disk save. tickEverySecond
 * adds listened seconds until a track switch, a completion or a one-minute heartbeat flushes them.
 * Signed stream URLs sit in a bounded pool keyed by poolKey. In spatial mode the player is muted
 * and a StemPlayer carries the sound.
 */
package app.star2936.guava3291.state

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.media.audiofx.Equalizer
import android.media.audiofx.Virtualizer
import android.net.Uri
import android.os.Environment
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.exoplayer.ExoPlayer
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.BehaviorEvent
import app.star2936.guava3291.data.StemApi
import app.star2936.guava3291.data.Track
import app.stem.StemPlayer
import coil.Coil
import coil.request.ImageRequest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * The app's one player: queue, listen modes, prefetching, listen reports, EQ and spatial stems.
 * The bodies of its longer steps stand in this package as top-level functions (resolveAndPlay,
 * prepareQueue, schedulePrefetch, preloadNextBatch, loadNextBatchOrLoop, the switch works…).
 */
object PlayerManager {

    /**
     * The reason's name goes into the listen event's meta. Only SwitchTrack can also produce a
     * skip event.
     */
    enum class ListenFlushReason { SwitchTrack, Complete, Heartbeat }

    /** One listening session of one track, reported when it is flushed. */
    data class ListenState(
        val trackId: String,
        var listenedSeconds: Double,
        var lastPosition: Double,
        var completedPlays: Int,
        var seekCount: Int,
        val recRoute: String,
    )

    /**
     * Size above which trimQueueIfNeeded removes tracks.
     */
    private const val MaxQueue = 300
    /**
     * Number of tracks kept behind the current one when trimming.
     */
    private const val KeepBeforeOnTrim = 30
    /**
     * Largest number of cached signed URLs; the oldest key is evicted first.
     */
    private const val UrlPoolCap = 40
    /**
     * Size of the window prepareQueue fills from the current index. topUpQueue also fires when the
     * current index is within this distance of the queue's end, and schedulePrefetch starts just
     * past it.
     */
    private const val PrepareAhead = 3

    /**
     * Set by init. refreshProgress, tickEverySecond, applyEQ and exitSpatial check isInitialized;
     * every other use assumes init has already run.
     */
    lateinit var player: ExoPlayer
    /**
     * The application context, so no activity is held by this long-lived object.
     */
    private lateinit var appContext: Context
    /**
     * SupervisorJob keeps one failing child from cancelling the rest. Dispatchers.Main keeps
     * player calls and flow updates on the main thread unless a launch names another dispatcher.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // Queue
    val queue = MutableStateFlow<List<Track>>(emptyList())
    /**
     * current is null when this index falls outside the queue, for example on an empty queue.
     */
    val currentIndex = MutableStateFlow(0)
    val current: Track? get() = queue.value.getOrNull(currentIndex.value)
    /** Bumped whenever the queue is replaced or grown, so in-flight prefetches can drop stale results. */
    val queueRevision = MutableStateFlow(0)

    // Modes
    val listenMode = MutableStateFlow(ListenMode.Normal)
    /**
     * Kept apart from listenMode. applyListenMode changes only listenMode, while setMode and
     * handleFailedSwitch set both.
     */
    val sidebarSelection = MutableStateFlow(ListenMode.Normal)
    val playMode = MutableStateFlow(PlayMode.ListLoop)
    var savedNormalMode: PlayMode = PlayMode.ListLoop
    /** A finite list (a playlist, a chat pick) loops on itself instead of loading recommendations. */
    val finiteLoopList = MutableStateFlow(false)
    /**
     * For each mode, the id of the track that was current when that mode was left. Normal and
     * Fresh hand it to the stream work as the track to resume.
     */
    val resumeByMode = mutableMapOf<ListenMode, String>()

    // Player state
    val isPlaying = MutableStateFlow(false)
    val isBuffering = MutableStateFlow(false)
    /**
     * Set by handlePlaybackFailure, and cleared by load and retry.
     */
    val loadFailed = MutableStateFlow(false)
    /**
     * duration and currentTime are in seconds. progress and bufferProgress are fractions from 0 to
     * 1, written by refreshProgress.
     */
    val duration = MutableStateFlow(0.0)
    val currentTime = MutableStateFlow(0.0)
    val progress = MutableStateFlow(0.0)
    val bufferProgress = MutableStateFlow(0.0)
    val playerCardDominant = MutableStateFlow<Color?>(null)

    // EQ and spatial
    val selectedEQ = MutableStateFlow("原音")
    val spatialMode = MutableStateFlow(false)
    /**
     * Created on the first enableSpatial and reused after that. handleStemPlayer clears it when
     * that same instance is stopped.
     */
    var spatialPlayer: StemPlayer? = null
    /**
     * Both effects are created on first use against the audio session the player had at that
     * moment.
     */
    private var equalizer: Equalizer? = null
    private var virtualizer: Virtualizer? = null

    // Likes
    val _likedIds = MutableStateFlow<Set<String>?>(null)
    val likedIds: StateFlow<Set<String>?> = _likedIds
    /**
     * compareAndSet lets only one caller start the load.
     */
    val likedIdsLoading = AtomicBoolean(false)

    // Recommendations
    val recommendedIds = LinkedHashSet<String>()
    const val recommendedExcludeCap = 200

    // Signed stream URLs
    val signedURLPool = mutableMapOf<String, String>()
    /**
     * Keys in insertion order; the first one is evicted when the pool goes over UrlPoolCap.
     */
    val urlPoolOrder = mutableListOf<String>()
    /**
     * Picks the low-bitrate key and URL in warmURLOnly.
     */
    var activeLow = false
    val bitrateUpgraded = mutableSetOf<String>()
    /**
     * The latest load job. The next load cancels it before starting another.
     */
    val loadJob = AtomicReference<Job?>(null)

    // Listen reports
    var listen = ListenState("", 0.0, 0.0, 0, 0, "")
    /**
     * Reset when a different track starts, so each track gets one automatic retry.
     */
    var autoRetriedTrackId: String? = null
    private var tick = 0
    /**
     * Set once and not cleared in this object, so ensureService starts the service at most once.
     */
    private var serviceStarted = false

    /**
     * Must run before anything that touches player. The player and the ticker are created here.
     */
    fun init(context: Context) {
        appContext = context.applicationContext
        // The true flag lets ExoPlayer handle audio focus for media playback.
        player = ExoPlayer.Builder(appContext)
            .setAudioAttributes(
                AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).build(),
                true,
            )
            .build()
        player.addListener(PlayerListener())
        scope.launch { startTickerLoop(this) }
    }

    /**
     * Example: poolKey("42", true) gives "42@low", and poolKey("42", false) gives "42".
     */
    fun poolKey(id: String, low: Boolean): String = if (low) "$id@low" else id

    // ---- Playing ----

    fun play(track: Track, queue: List<Track> = listOf(track)) {
        // A track missing from the list is placed in front at index 0: track C with [A, B] gives
        // [C, A, B]. With duplicate ids, the first match is used.
        val idx = queue.indexOfFirst { it.id == track.id }
        this.queue.value = if (idx >= 0) queue else listOf(track) + queue
        queueRevision.update { it + 1 }
        currentIndex.value = if (idx >= 0) idx else 0
        // Trimmed before playback, so currentIndex is already shifted when playCurrent reads
        // current.
        trimQueueIfNeeded()
        playCurrent()
    }

    fun playAt(index: Int) {
        // Ignores an index that is out of range or already current, so picking the current track
        // does not restart it.
        if (index !in queue.value.indices || index == currentIndex.value) return
        currentIndex.value = index
        playCurrent()
    }

    fun playInNormalMode(track: Track, queue: List<Track>) {
        setMode(ListenMode.Normal)
        play(track, queue)
    }

    fun playWorksTrack(track: Track, queue: List<Track>) {
        setMode(ListenMode.Works)
        play(track, queue)
    }

    fun playLikedTrack(track: Track, queue: List<Track>) {
        setMode(ListenMode.Liked)
        play(track, queue)
    }

    fun applyFiniteList(track: Track, list: List<Track>) {
        // Set before play, whose top-up would otherwise append recommendations to a short list.
        finiteLoopList.value = true
        play(track, list)
    }

    /** Scene radio and daily picks play as a Normal-mode stream that keeps topping up. */
    fun playScene(title: String, track: Track, tracks: List<Track>) {
        setMode(ListenMode.Normal)
        // Noted before playback, so these ids are among those excluded from later recommendation
        // requests.
        noteRecommended(tracks.map { it.id })
        play(track, tracks)
    }

    /** A track opened from a notification plays right after the current one, keeping the queue. */
    fun playNotificationTrack(track: Track) {
        val q = queue.value
        val idx = q.indexOfFirst { it.id == track.id }
        if (idx >= 0) {
            // A track already in the queue is only moved to; the queue is left unchanged.
            if (idx == currentIndex.value) playCurrent() else playAt(idx)
            return
        }
        if (q.isEmpty()) {
            play(track)
            return
        }
        // Inserted right after the current track. Example: [A, B, C] at index 0 plus X gives [A,
        // X, B, C] at index 1.
        val at = currentIndex.value + 1
        queue.value = q.take(at) + track + q.drop(at)
        queueRevision.update { it + 1 }
        currentIndex.value = at
        playCurrent()
    }

    fun startRecommendedStream(track: Track? = null, tracks: List<Track>, forceShuffle: Boolean = false) {
        setMode(ListenMode.Normal)
        // At most the last 200 noted ids are sent as exclusions.
        val excluding = recommendedIds.toList().takeLast(recommendedExcludeCap)
        val fallback = if (forceShuffle) tracks.shuffled() else tracks
        val resumeId = resumeByMode[ListenMode.Normal]
        // Captured now, before the launch, and only when no track is given; otherwise null is
        // passed.
        val revision = queueRevision.value.takeIf { track == null }
        scope.launch { startRecommendedStreamWork(excluding, false, fallback, track, resumeId, revision) }
    }

    fun applyListenMode(mode: ListenMode) {
        val prev = listenMode.value
        // Choosing the active mode again does nothing.
        if (prev == mode) return
        // Remembers where the mode being left stood, so returning to it can resume there.
        current?.let { resumeByMode[prev] = it.id }
        listenMode.value = mode
        // Cleared so the new mode can top up again.
        finiteLoopList.value = false
        when (mode) {
            ListenMode.Normal, ListenMode.Fresh -> {
                val excluding = recommendedIds.toList().takeLast(recommendedExcludeCap)
                scope.launch {
                    // Fresh is passed as a flag to the same work, with the library tracks as the
                    // fallback.
                    startRecommendedStreamWork(excluding, mode == ListenMode.Fresh, Library.tracks.value, null, resumeByMode[mode])
                }
            }
            ListenMode.Liked -> {
                val uid = AuthManager.currentUserValue?.id
                // Liked mode needs a signed-in user; without one the previous mode is put back.
                if (uid == null) handleFailedSwitch(prev)
                else scope.launch { switchToLikedWork(uid, emptyList(), prev, null) }
            }
            ListenMode.Works -> scope.launch { switchToWorksWork(emptyList(), prev, null) }
        }
    }

    /** A mode switch found nothing to play: go back to the mode it came from. */
    fun handleFailedSwitch(mode: ListenMode) {
        // Restores only the mode flags; the queue and index are left as they are.
        listenMode.value = mode
        sidebarSelection.value = mode
    }

    /**
     * Unlike applyListenMode, this sets the sidebar selection too and does not remember a resume
     * id.
     */
    private fun setMode(mode: ListenMode) {
        listenMode.value = mode
        sidebarSelection.value = mode
        finiteLoopList.value = false
    }

    /**
     * The caller's reason is flushed first. On a replay of the same track, playCurrent then keeps
     * the session, which the flush has just zeroed.
     */
    fun playCurrent(reason: ListenFlushReason) {
        flushListen(reason)
        playCurrent()
    }

    fun playCurrent(autoPlay: Boolean = true) {
        val cur = current ?: return
        // A new ListenState starts only when the track changes. A replay of the same track keeps
        // its counters.
        if (listen.trackId != cur.id) {
            val prevId = listen.trackId
            flushListen(ListenFlushReason.SwitchTrack)
            // An empty previous id means nothing has played yet, so there is no history to record.
            if (prevId.isNotEmpty()) {
                // Null when the previous track is no longer in the queue, for example after a
                // trim.
                val prevTrack = queue.value.find { it.id == prevId }
                scope.launch { recordPreviousHistory(prevId, prevTrack) }
            }
            listen = ListenState(cur.id, 0.0, 0.0, 0, 0, cur.recRoute ?: "")
            autoRetriedTrackId = null
        }
        // Any stems that are playing are stopped before the new load starts.
        if (spatialMode.value) exitSpatial()
        // isPlaying holds the wish to play and is set before the load finishes.
        isPlaying.value = autoPlay
        load(cur, null, autoPlay)
        scope.launch {
            recordPlayHistory(cur)
            // A failed play report does not affect playback.
            try { reportTrackPlay(cur) } catch (_: Exception) { }
        }
        // The foreground service is started only when playback actually begins.
        if (autoPlay) ensureService()
        topUpQueue()
        PlayerSession.saveToDisk()
    }

    private fun load(cur: Track, resumeSeconds: Double?, autoPlay: Boolean) {
        // Cancelling the older job stops a stale resolve, left over from quick skips, from playing
        // the wrong track.
        loadFailed.value = false
        loadJob.get()?.cancel()
        // The next media item is already the target when it was prefetched into the player; an idle or ended player
        // on the target loads it again (play alone doesn't restart an ended item).
        val nextIdx = player.currentMediaItemIndex + 1
        // True when the next item in the player's playlist is already this track. Example: player
        // items [A, B] on A, and cur is B.
        val canAdvance = nextIdx < player.mediaItemCount && player.getMediaItemAt(nextIdx).mediaId == cur.id
        val alreadyOnTarget = !canAdvance && player.currentMediaItem?.mediaId == cur.id && resumeSeconds == null &&
            player.playbackState !in listOf(androidx.media3.common.Player.STATE_IDLE, androidx.media3.common.Player.STATE_ENDED)
        // The job is stored before it can finish, so the next load can cancel it.
        loadJob.set(scope.launch {
            try {
                resolveAndPlay(cur, canAdvance, alreadyOnTarget, resumeSeconds, autoPlay)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that a superseded load is not counted as a playback
                // failure.
                throw e
            } catch (e: Exception) {
                // Any other error marks the load as failed, and the first failure for a track
                // schedules a retry.
                handlePlaybackFailure()
            }
        })
    }

    private fun ensureService() {
        // Only the first playing call starts the service.
        if (serviceStarted) return
        serviceStarted = true
        // Named by class name: the service class is declared in the manifest and started only from here.
        ContextCompat.startForegroundService(appContext, Intent().setClassName(appContext, "app.star2936.guava3291.state.PlaybackService"))
    }

    /** Puts [url] for the track at [index] into the player, then prefetches its neighbours into the playlist. */
    fun prepareQueue(index: Int, url: String) {
        // An index outside the queue is ignored.
        val t = queue.value.getOrNull(index) ?: return
        // setMediaItem replaces the player's whole playlist with this one item.
        player.setMediaItem(mediaItem(t, url))
        player.prepare()
        // The queue is snapshotted so the IO work reads it as of now. Example: index 5 in 7 tracks
        // gives an end of min(7, 8) = 7.
        val q = queue.value
        scope.launch(Dispatchers.IO) {
            app.star2936.guava3291.state.prepareQueue(q, index, minOf(q.size, index + PrepareAhead))
        }
    }

    /**
     * The media id is the track id, which load compares against when deciding whether to advance.
     */
    private fun mediaItem(track: Track, url: String): MediaItem = MediaItem.Builder()
        .setMediaId(track.id)
        .setUri(url)
        .setMediaMetadata(
            MediaMetadata.Builder()
                .setTitle(track.title)
                .setArtist(track.displayAuthor)
                .apply { track.coverURL?.let { setArtworkUri(Uri.parse(it)) } }
                .build()
        ).build()

    /** Warms the URLs (then the covers) of the tracks just past the prepared window. */
    fun schedulePrefetch() {
        // Example: at index 10 this drops 13 tracks and warms tracks 13 and 14. At the end of the
        // queue, the target list is empty and nothing is launched.
        val targets = queue.value.drop(currentIndex.value + PrepareAhead).take(2)
        if (targets.isEmpty()) return
        scope.launch(Dispatchers.IO) { app.star2936.guava3291.state.schedulePrefetch(targets) }
    }

    suspend fun warmURLOnly(track: Track) {
        // The key depends on activeLow at the time of the call.
        val key = poolKey(track.id, activeLow)
        if (signedURLPool.containsKey(key)) return
        try {
            val url = Api.signedStreamUrl(track.id, activeLow)
            // Runs on IO threads, so writes and eviction share the map's lock with onLowMemory.
            synchronized(signedURLPool) {
                signedURLPool[key] = url
                urlPoolOrder.add(key)
                // Example: adding the 41st key removes the oldest key from both the order list and
                // the map.
                while (urlPoolOrder.size > UrlPoolCap) signedURLPool.remove(urlPoolOrder.removeAt(0))
            }
        } catch (_: Exception) { }
    }

    fun warmMetadata(track: Track) {
        val cover = track.coverURL ?: return
        // Queued through Coil's image loader, with no target, only to warm the cover.
        Coil.imageLoader(appContext).enqueue(ImageRequest.Builder(appContext).data(cover).build())
    }

    fun next() {
        val q = queue.value
        if (q.isEmpty()) return
        val idx = currentIndex.value
        // Moves to the next track. At the end of the queue, Normal mode without a finite list
        // loads the next batch, and any other case wraps to index 0.
        if (idx + 1 < q.size) {
            currentIndex.value = idx + 1
            playCurrent()
        } else if (listenMode.value == ListenMode.Normal && !finiteLoopList.value) {
            // 已用尽 → 加载下一批
            scope.launch { loadNextBatchOrLoop(Library.searchContext.value != null, q.size, idx) }
        } else {
            currentIndex.value = 0
            playCurrent()
        }
    }

    fun previous() {
        val q = queue.value
        if (q.isEmpty()) return
        val idx = currentIndex.value
        // Wraps from the first track to the last.
        currentIndex.value = if (idx > 0) idx - 1 else q.size - 1
        playCurrent()
    }

    fun pausePlayback() {
        // Pauses the stems too, in case spatial mode is on.
        player.pause()
        spatialPlayer?.pause()
        isPlaying.value = false
        PlayerSession.saveToDisk()
    }

    fun resumePlayback() {
        isPlaying.value = true
        // An idle player has nothing loaded, so resuming needs a full playCurrent instead of play.
        if (player.playbackState == androidx.media3.common.Player.STATE_IDLE) {
            playCurrent()
            return
        }
        player.play()
        spatialPlayer?.resume()
    }

    fun toggle() {
        // Checks what the player is doing, not the isPlaying wish flag.
        if (player.isPlaying) pausePlayback() else resumePlayback()
    }

    fun seekToFraction(fraction: Float) {
        val dur = player.duration
        // An unknown or non-positive duration makes the seek do nothing.
        if (dur == C.TIME_UNSET || dur <= 0) return
        // fraction is clamped to 0 to 1. Example: a 200,000 ms track at 0.25 seeks to 50,000 ms.
        val pos = (dur * fraction.coerceIn(0f, 1f)).toLong()
        player.seekTo(pos)
        listen.seekCount++
        if (spatialMode.value) spatialPlayer?.start(pos / 1000.0, scope)
        refreshProgress()
    }

    fun retry() {
        loadFailed.value = false
        playCurrent()
    }

    /** Loads the current track again at the position it had reached. */
    fun reloadCurrent() {
        val cur = current ?: return
        // Passing a resume position also rules out the alreadyOnTarget shortcut in load.
        val pos = player.currentPosition / 1000.0
        load(cur, pos, true)
    }

    fun handlePlaybackFailure() {
        loadFailed.value = true
        isBuffering.value = false
        // With no current track, only the flags are set and no retry is scheduled.
        val id = current?.id ?: return
        // One automatic retry per track.
        if (autoRetriedTrackId == id) return
        autoRetriedTrackId = id
        scope.launch { retryFailedTrack(id) }
    }

    fun loadMore() {
        // Search results page through Library. Otherwise only Normal mode without a finite list
        // loads more.
        if (Library.searchContext.value != null) Library.loadMore()
        else if (listenMode.value == ListenMode.Normal && !finiteLoopList.value) preloadNextBatch()
    }

    fun preloadNextBatch() {
        scope.launch { app.star2936.guava3291.state.preloadNextBatch() }
    }

    /** Tops the queue up with the next recommendations when playback nears its end. */
    fun topUpQueue() {
        if (listenMode.value != ListenMode.Normal || finiteLoopList.value) return
        // Example: with 20 tracks, this fires once the index reaches 17.
        if (currentIndex.value < queue.value.size - PrepareAhead) return
        if (Library.searchContext.value != null) Library.loadMore() else preloadNextBatch()
    }

    /** Keeps the queue under [MaxQueue] by dropping the oldest tracks well behind the current one. */
    fun trimQueueIfNeeded() {
        val q = queue.value
        if (q.size <= MaxQueue) return
        // Example: 350 tracks at index 100 drop min(50, 70) = 50, leaving 300 tracks at index 50.
        // At index 20, max(0, -10) = 0, so nothing is dropped and the queue stays over the cap.
        val drop = minOf(q.size - MaxQueue, maxOf(0, currentIndex.value - KeepBeforeOnTrim))
        if (drop <= 0) return
        queue.value = q.drop(drop)
        currentIndex.value -= drop
    }

    fun noteRecommended(ids: List<String>) {
        // Duplicate ids are ignored by the set.
        recommendedIds += ids
    }

    // ---- Progress and listen reports ----

    fun refreshProgress() {
        if (!::player.isInitialized) return
        val d = player.duration
        // Falls back to the track's own dur when the player's duration is unknown.
        val dur = if (d != C.TIME_UNSET && d > 0) d / 1000.0 else (current?.dur ?: 0.0)
        val pos = player.currentPosition / 1000.0
        duration.value = dur
        currentTime.value = pos
        // Example: 30 s into 120 s gives 0.25. Both fractions are clamped to the range 0 to 1.
        progress.value = if (dur > 0) (pos / dur).coerceIn(0.0, 1.0) else 0.0
        bufferProgress.value = if (dur > 0) (player.bufferedPosition / 1000.0 / dur).coerceIn(0.0, 1.0) else 0.0
        // isPlaying is the wish to play (set by a play, cleared by an explicit pause): a stop the user didn't ask for,
        // such as an output change, leaves it, and the audio-device listener resumes on it.
        if (!spatialMode.value && player.isPlaying) isPlaying.value = true
    }

    /** Runs every 250 ms tick; counts listened time in whole seconds. */
    fun tickEverySecond() {
        if (!::player.isInitialized) return
        tick++
        if (tick % 4 != 0) return
        // Counts only while audio plays and the session belongs to the current track.
        if (player.isPlaying && listen.trackId == current?.id) {
            listen.listenedSeconds += 1.0
            listen.lastPosition = player.currentPosition / 1000.0
            // A long listen is reported in one-minute heartbeats.
            if (listen.listenedSeconds >= 60.0) flushListen(ListenFlushReason.Heartbeat)
        }
    }

    fun flushListen(reason: ListenFlushReason) {
        val l = listen
        // A session with nothing listened and nothing completed sends no event.
        if (l.trackId.isEmpty() || (l.listenedSeconds <= 0.0 && l.completedPlays == 0)) return
        val meta = BehaviorEvent.metaJSON(
            mapOf("reason" to reason.name, "completed" to l.completedPlays, "seeks" to l.seekCount, "route" to l.recRoute)
        )
        val ev = BehaviorEvent(l.trackId, "listen", l.listenedSeconds, meta)
        // Example: leaving after 12 s with no completion sends a listen and a skip; leaving after
        // 45 s sends only the listen.
        val skipped = reason == ListenFlushReason.SwitchTrack && l.completedPlays == 0 && l.listenedSeconds < 30.0
        val skipEv = BehaviorEvent(l.trackId, "skip", l.listenedSeconds)
        // The events are built before the launch because the counters are reset right below.
        scope.launch {
            try {
                reportListenEvent(ev)
                if (skipped) reportSkipEvent(skipEv)
            } catch (_: Exception) { }
        }
        // Only the counters are reset. trackId, lastPosition and recRoute stay, so the same
        // session keeps counting.
        l.listenedSeconds = 0.0
        l.completedPlays = 0
        l.seekCount = 0
    }

    // ---- Likes, comments, share, download ----

    suspend fun ensureLikedIdsLoaded() {
        // Needs a signed-in user, does nothing once loaded, and lets only the first caller load.
        val uid = AuthManager.currentUserValue?.id ?: return
        if (_likedIds.value != null) return
        if (!likedIdsLoading.compareAndSet(false, true)) return
        app.star2936.guava3291.state.ensureLikedIdsLoaded(uid)
    }

    suspend fun isFavorite(userId: String, trackId: String): Boolean {
        // If another load is already running, this returns from the current value, which may still
        // be null and then gives false.
        if (_likedIds.value == null && likedIdsLoading.compareAndSet(false, true)) app.star2936.guava3291.state.ensureLikedIdsLoaded(userId)
        return _likedIds.value?.contains(trackId) == true
    }

    fun noteLiked(id: String) {
        // update applies the change atomically to the latest set.
        _likedIds.update { (it ?: emptySet()) + id }
    }

    fun noteUnliked(id: String) {
        _likedIds.update { (it ?: emptySet()) - id }
    }

    suspend fun toggleLike(track: Track, liked: Boolean) {
        try {
            // The server's answer sets the local state. The behavior event below uses the caller's
            // liked flag.
            val (isLiked, count) = Api.toggleLike(track.id, "android")
            if (isLiked) noteLiked(track.id) else noteUnliked(track.id)
            // The queue's copy takes the server's answer, so a card composed again (back on the home tab) shows it.
            queue.update { q -> q.map { if (it.id == track.id) it.copy(isLiked = isLiked, likeCount = count) else it } }
            Api.reportBehavior(listOf(BehaviorEvent(track.id, if (liked) "like" else "unlike")))
        } catch (_: Exception) { }
    }

    suspend fun openComments(track: Track) {
        // Sets the track and clears any highlighted comment before the sheet is shown.
        AppRouter.pendingCommentTrack.value = track
        AppRouter.highlightCommentId.value = null
        AppRouter.showCommentSheet.value = true
        try { Api.reportBehavior(listOf(BehaviorEvent(track.id, "comment_open"))) } catch (_: Exception) { }
    }

    suspend fun shareTrack(context: Context, track: Track) {
        // Without a link, the share text is just the title in 《》.
        val url = try { Api.shareLink(track.id) } catch (_: Exception) { null }
        val shareText = "《${track.title}》${if (url != null) "\n$url" else ""}"
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareText)
        try {
            // NEW_TASK is added because the context passed in may not be an activity.
            context.startActivity(Intent.createChooser(intent, "分享歌曲").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (_: Throwable) { }
        try {
            Api.reportBehavior(listOf(BehaviorEvent(track.id, "share")))
            Api.reportShare(track.id)
        } catch (_: Exception) { }
    }

    suspend fun download(track: Track) {
        try {
            // Requests the full-bitrate URL, not the low one.
            val url = Api.signedStreamUrl(track.id, false)
            val req = DownloadManager.Request(Uri.parse(url))
                .setTitle(track.title)
                .setDescription(track.displayAuthor)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC, "${track.title.replace(Regex("[\\\\/:*?\"<>|]"), "_")}.mp3")
            (appContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(req)
            Api.reportBehavior(listOf(BehaviorEvent(track.id, "download")))
        } catch (_: Exception) { }
    }

    // ---- EQ ----

    fun selectEQ(preset: String) {
        // Same as applyEQ.
        applyEQ(preset)
    }

    /** "原音" turns every effect off; the 3D/360 presets use the virtualizer, the rest an EQ preset. */
    fun applyEQ(preset: String) {
        // Stored before the check, so the choice is recorded even when the player isn't ready.
        selectedEQ.value = preset
        if (!::player.isInitialized) return
        val session = player.audioSessionId
        // Any effect error, such as an unsupported effect, is swallowed and leaves the effects as
        // they were.
        runCatching {
            val eq = equalizer ?: Equalizer(0, session).also { equalizer = it }
            val virt = virtualizer ?: Virtualizer(0, session).also { virtualizer = it }
            when (preset) {
                "3D 立体音效", "360 环绕" -> {
                    eq.enabled = false
                    // The virtualizer's strength runs from 0 to 1000: 360 uses full strength and
                    // 3D uses 600.
                    virt.setStrength(if (preset == "360 环绕") 1000 else 600)
                    virt.enabled = true
                }
                "原音" -> {
                    eq.enabled = false
                    virt.enabled = false
                }
                else -> {
                    virt.enabled = false
                    val name = when (preset) { "复古" -> "Classical"; "现场" -> "Jazz"; "流行" -> "Pop"; "摇滚" -> "Rock"; else -> "Normal" }
                    // If the device has no preset with this name, the equalizer is enabled with
                    // its current settings.
                    val idx = (0 until eq.numberOfPresets).firstOrNull { eq.getPresetName(it.toShort()) == name }
                    if (idx != null) eq.usePreset(idx.toShort())
                    eq.enabled = true
                }
            }
        }
    }

    // ---- Spatial (stems) ----

    suspend fun toggleSpatialMode(track: Track, on: Boolean): String {
        if (!on) {
            exitSpatial()
            return ""
        }
        // Returns "" when spatial mode is on or off as asked, "processing" when the stems are
        // missing, not done or the lookup fails, and "error" when enabling fails.
        val info = try { StemApi.info(track.id, true) } catch (_: Exception) { null }
        if (info == null || !info.isDone) return "processing"
        return if (enableSpatial(track.id, info.vocalsUrl, info.accUrl)) "" else "error"
    }

    suspend fun enableSpatial(trackId: String, vocalsUrl: String, accUrl: String): Boolean {
        val sp = spatialPlayer ?: StemPlayer(appContext).also { spatialPlayer = it }
        // A null result from the file step means enabling failed.
        withContext(Dispatchers.IO) { enableSpatialFiles(sp, trackId, vocalsUrl, accUrl) } ?: return false
        // The track may have changed during the download.
        if (current?.id != trackId) return false
        // When the stems finish, the next track is handled; on an error, spatial mode is left.
        sp.onFinished = { scope.launch { enableSpatialNext() } }
        sp.onError = { scope.launch { exitSpatial() } }
        spatialMode.value = true
        // The player keeps running silently as the clock; the stems are what is heard.
        player.volume = 0f
        sp.start(player.currentPosition / 1000.0, scope)
        // Stems started while the player is paused are paused at once.
        if (!player.isPlaying) sp.pause()
        return true
    }

    fun exitSpatial() {
        spatialMode.value = false
        // Stops the stem player and restores the player's volume after the effects were muted for
        // spatial playback.
        spatialPlayer?.let { handleStemPlayer(it) }
        if (::player.isInitialized) player.volume = 1f
    }

    fun handleStemPlayer(sp: StemPlayer): Any? {
        sp.stop()
        // The reference is cleared only if it is still this same instance.
        if (spatialPlayer === sp) spatialPlayer = null
        return Unit
    }

    fun onLowMemory() {
        // The URL pool is emptied under the same lock its writers use.
        synchronized(signedURLPool) {
            signedURLPool.clear()
            urlPoolOrder.clear()
        }
        trimQueueIfNeeded()
        PlayerSession.saveToDisk()
    }
}
