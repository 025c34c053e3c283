package app.star2936.guava3291.state

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.StubSession
import app.star2936.guava3291.data.Track
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayerManagerTest {
    private lateinit var ctx: Context
    private lateinit var wavUrl: String
    private val a = Track("a", "Song A")
    private val b = Track("b", "Song B")
    private val c = Track("c", "Song C")

    @Before
    fun setUp() {
        app.star2936.guava3291.data.StubSession.server()
        ctx = ApplicationProvider.getApplicationContext()
        wavUrl = "file://" + StubSession.silentWav(File(ctx.cacheDir, "tone.wav"), 30).absolutePath
        // EncryptedSharedPreferences needs the AndroidKeyStore, which Robolectric lacks: plain prefs stand in.
        PlayerSession::class.java.getDeclaredField("prefs").apply { isAccessible = true }
            .set(PlayerSession, ctx.getSharedPreferences("player_session_test", Context.MODE_PRIVATE))
        LocalPlayHistory.init(ctx)
        // Another test class in this JVM may have left a player and its jobs (an error's delayed skip) running.
        StubSession.stopPlayer()
        idle()
        PlayerManager.queue.value = emptyList()
        PlayerManager.currentIndex.value = 0
        PlayerManager.listenMode.value = ListenMode.Normal
        PlayerManager.finiteLoopList.value = false
        // The stub's catalogue is small: recommendations excluded by an earlier test would leave none.
        PlayerManager.recommendedIds.clear()
        PlayerManager.init(ctx)
    }

    @After
    fun tearDown() {
        // Nothing a test started (retries, prefetches, history writes) may run on into the next one.
        StubSession.stopPlayer()
        idle()
    }

    /** Puts the local file in the signed-URL pool for each track, as a prefetch would. */
    private fun serve(vararg ts: Track) = ts.forEach { PlayerManager.signedURLPool[PlayerManager.poolKey(it.id, false)] = wavUrl }

    private fun idle(ms: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    private fun waitFor(cond: () -> Boolean) = StubSession.waitForPlayer(cond)

    @Test
    fun queuePlaysAndMovesWithNextPreviousPlayAt() {
        serve(a, b, c)
        PlayerManager.play(a, listOf(a, b, c))
        idle()
        assertEquals("a", PlayerManager.player.currentMediaItem?.mediaId)
        assertTrue(PlayerManager.player.playWhenReady)
        // Playing advances the position.
        waitFor { PlayerManager.refreshProgress(); PlayerManager.currentTime.value > 0.2 }
        assertTrue(PlayerManager.duration.value > 29.0)

        PlayerManager.next(); idle()
        assertEquals(1, PlayerManager.currentIndex.value)
        assertEquals("b", PlayerManager.player.currentMediaItem?.mediaId)
        serve(a)
        PlayerManager.previous(); idle()
        assertEquals("a", PlayerManager.player.currentMediaItem?.mediaId)
        PlayerManager.playAt(2); idle()
        assertEquals("c", PlayerManager.current?.id)
        assertEquals("c", PlayerManager.player.currentMediaItem?.mediaId)
        // A finite list loops back to its start instead of loading more.
        serve(a)
        PlayerManager.applyFiniteList(c, listOf(a, b, c)); idle()
        PlayerManager.next(); idle()
        assertEquals(0, PlayerManager.currentIndex.value)
        assertEquals("a", PlayerManager.player.currentMediaItem?.mediaId)
    }

    @Test
    fun sessionSurvivesAReinit() {
        serve(a, b, c)
        PlayerManager.listenMode.value = ListenMode.Works
        PlayerManager.play(b, listOf(a, b, c))
        idle()
        PlayerManager.pausePlayback()
        // The process restarts: nothing is queued, the player is new.
        PlayerManager.player.release()
        PlayerManager.queue.value = emptyList()
        PlayerManager.listenMode.value = ListenMode.Normal
        PlayerManager.init(ctx)
        serve(c)
        assertTrue(PlayerSession.restoreIfNeeded())
        idle()
        assertEquals(listOf("a", "b", "c"), PlayerManager.queue.value.map { it.id })
        assertEquals(ListenMode.Works, PlayerManager.listenMode.value)
        // Restore continues with the track after the saved one, paused as it was saved.
        assertEquals(2, PlayerManager.currentIndex.value)
        assertEquals("c", PlayerManager.player.currentMediaItem?.mediaId)
        assertFalse(PlayerManager.player.playWhenReady)
        // With a queue already playing, a saved session is left alone.
        assertFalse(PlayerSession.restoreIfNeeded())
    }

    @Test
    fun playedTracksGoToLocalHistoryNewestFirst() {
        runBlocking { LocalPlayHistory.clear() }
        fun historyIs(vararg want: String) = waitFor { runBlocking { LocalPlayHistory.load() }.map { it.id } == want.toList() }
        // One-track finite lists: such a list only repeats its track.
        serve(a); PlayerManager.applyFiniteList(a, listOf(a)); historyIs("a")
        serve(b); PlayerManager.applyFiniteList(b, listOf(b)); historyIs("b", "a")
        // Replaying a moves it back to the front without a duplicate.
        serve(a); PlayerManager.applyFiniteList(a, listOf(a)); historyIs("a", "b")
    }

    @Test
    fun listenModeSwitchFallsBackWhenNothingLoads() {
        // Liked needs a signed-in user; without one the switch goes back at once.
        AuthManager.setCurrentUserValue(null)
        PlayerManager.sidebarSelection.value = ListenMode.Liked
        PlayerManager.applyListenMode(ListenMode.Liked)
        assertEquals(ListenMode.Normal, PlayerManager.listenMode.value)
        assertEquals(ListenMode.Normal, PlayerManager.sidebarSelection.value)
        // Works loads pages from the server (refused when signed out); when none loads and nothing is known, it falls back.
        PlayerManager.sidebarSelection.value = ListenMode.Works
        PlayerManager.applyListenMode(ListenMode.Works)
        assertEquals(ListenMode.Works, PlayerManager.listenMode.value)
        waitFor { PlayerManager.listenMode.value == ListenMode.Normal }
        assertEquals(ListenMode.Normal, PlayerManager.sidebarSelection.value)
    }

    @Test
    fun nextAtTheEndOfTheStreamLoadsTheNextBatchFromTheServer() {
        serve(a)
        PlayerManager.play(a, listOf(a)); idle()
        PlayerManager.next()
        // The player moves on into the loaded batch.
        waitFor { PlayerManager.queue.value.size > 1 && PlayerManager.currentIndex.value > 0 }
        // The batch is the server's recommendations, and its first track plays from the served audio.
        assertTrue(PlayerManager.queue.value.drop(1).all { it.recRoute != null })
        // (Playing is requested.)
        waitFor { PlayerManager.player.playWhenReady }
        // At the end of a search stream the player moves on into the search's next results.
        Library.searchContext.value = "阿禾"
        PlayerManager.play(a, listOf(a))
        PlayerManager.next()
        waitFor { PlayerManager.currentIndex.value == 1 }
        assertEquals(listOf("a", "t2", "t3"), PlayerManager.queue.value.map { it.id })
        Library.searchContext.value = null
    }

    @Test
    fun worksLikedAndRecommendedModesLoadTheirListsFromTheServer() {
        StubSession.start()
        val works = StubServer.store.users.getValue("u1").let { u -> runBlocking { AuthManager.login(u.account, u.password); Api.myTracks(1, 50) } }.list.map { it.id }
        // Either queue may have grown by a next batch: the waits are the checks.
        PlayerManager.applyListenMode(ListenMode.Works)
        waitFor { PlayerManager.queue.value.map { it.id }.take(works.size) == works }
        val liked = runBlocking { Api.likedTracks(AuthManager.currentUserValue!!.id) }.map { it.id }.toSet()
        PlayerManager.applyListenMode(ListenMode.Liked)
        waitFor { PlayerManager.queue.value.map { it.id }.take(liked.size).toSet() == liked }
        PlayerManager.applyListenMode(ListenMode.Normal)
        waitFor { PlayerManager.queue.value.isNotEmpty() && PlayerManager.queue.value.all { it.recRoute in setOf("scene", "artist", "hot") } }
        assertEquals(ListenMode.Normal, PlayerManager.listenMode.value)
        AuthManager.setCurrentUserValue(null)
    }

    @Test
    fun aTrackLeftEarlyIsReportedAsASkipWithTheSecondsListened() {
        StubSession.start()
        val me = runBlocking { StubSession.loginByCode("skip@t.example") }.id
        serve(a, b)
        PlayerManager.play(a, listOf(a, b))
        waitFor { PlayerManager.refreshProgress(); PlayerManager.currentTime.value > 0.2 }
        // Ten seconds of ticks count as listened; moving on before 30 s reports a skip besides the listen.
        idle(10000)
        PlayerManager.next()
        waitFor { (StubServer.store.listenSeconds[me] ?: 0.0) >= 8.0 }
        // The server takes only a skip within 5 s for a dislike.
        repeat(20) { idle(50); Thread.sleep(50) }
        assertTrue(StubServer.store.dislikes["skip:$me"].isNullOrEmpty())
        AuthManager.setCurrentUserValue(null)
    }

    @Test
    fun audioThatCannotBeReachedIsRetriedOnceWithAFreshServerUrl() {
        val t = Track("t3", "Retry")
        // A dead address in the URL pool, as a stale prefetch could leave it.
        PlayerManager.signedURLPool[PlayerManager.poolKey(t.id, false)] = "http://127.0.0.1:1/dead.wav"
        PlayerManager.applyFiniteList(t, listOf(t))
        waitFor { PlayerManager.loadFailed.value }
        // Two seconds later the automatic retry signs a new URL at the server and plays it.
        waitFor { "${PlayerManager.player.currentMediaItem?.localConfiguration?.uri}".startsWith("${Api.BASE}/stream/t3") && PlayerManager.player.playWhenReady }
        assertFalse(PlayerManager.loadFailed.value)
    }
}
