package app.ui.lambdas

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.lyric.LyricBlock
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.StubSession
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.state.PlayerManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import app.star2936.guava3291.AppStart.Companion.click
import app.star2936.guava3291.AppStart.Companion.launch
import app.star2936.guava3291.AppStart.Companion.logIn
import app.star2936.guava3291.AppStart.Companion.nodes
import app.star2936.guava3291.AppStart.Companion.tap
import app.star2936.guava3291.AppStart.Companion.waitFor
import app.star2936.guava3291.MainActivity
import app.star2936.guava3291.state.AuthManager
import app.star2936.guava3291.state.Library
import app.star2936.guava3291.state.VisualizationSettings
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The home player card's actions, through the calls the card makes, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class HomeCardTest {
    private val t1 = Track("t1", "晨光")

    @Before
    fun setUp() {
        StubSession.start()
    }

    @Test
    fun likeAndUnlikeShowOnReload() = runBlocking {
        val me = StubSession.loginByCode("xia@example.com")
        PlayerManager.toggleLike(t1, true)
        assertTrue(Api.likedTracks(me.id).any { it.id == "t1" })
        assertTrue(PlayerManager.likedIds.value!!.contains("t1"))
        PlayerManager.toggleLike(t1, false)
        assertFalse(Api.likedTracks(me.id).any { it.id == "t1" })
    }

    @Test
    fun shareOpensChooserWithLink() = runBlocking {
        StubSession.loginByCode("xia@example.com")
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        PlayerManager.shareTrack(ctx, t1)
        val chooser = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        val code = StubServer.store.shareCodes.filterValues { it == "t1" }.keys.single()
        assertTrue(text, text.startsWith("《晨光》\n") && text.endsWith(code))
    }

    @Test
    fun lyricsOfT1FollowProgress() = runBlocking {
        val lines = mutableStateOf<List<LyricBlock>?>(null)
        lyricsFetchCoroutine("t1", lines)
        assertEquals("清晨的光落在窗台", lines.value!![0].text)
        val current = mutableIntStateOf(-1)
        for ((time, want) in listOf(0.2 to -1, 5.0 to 1, 9.0 to 2)) {
            PlayerManager.currentTime.value = time
            BinarySearchIndexEffect(lines.value!!, PlayerManager.currentTime.value, current, null).invokeSuspend(Unit)
            assertEquals(want, current.intValue)
        }
    }

    /** Logs [email] in through the screen and opens the home card on the server's tracks [ids]. */
    private fun homeCardOn(email: String, vararg ids: String): MainActivity {
        // No library stream: the card shows the list set here.
        Library.isLoaded.value = true
        val activity = launch().get()
        waitFor(activity) { "登录 / 注册" in it }
        logIn(activity, email)
        waitFor(activity) { "首页" in it }
        // A finite list: no recommendations top it up. A URL an earlier test left in the pool would keep its track out
        // of the player's list (the prefetch skips pooled ones).
        PlayerManager.finiteLoopList.value = true
        PlayerManager.signedURLPool.clear()
        PlayerManager.queue.value = ids.map { runBlocking { Api.track(it) } }
        PlayerManager.currentIndex.value = 0
        // Loaded paused, as a restored session that wasn't playing (a playing track runs to its end at once here).
        PlayerManager.playCurrent(autoPlay = false)
        click(activity, "首页")
        return activity
    }

    @Test
    fun followTheUploaderFromTheCardAndOpenTheProfile() {
        val activity = homeCardOn("card-follow@example.com", "t1")
        val me = AuthManager.currentUserValue!!.id
        // The uploader's name and the follow state the card loaded from the server.
        waitFor(activity) { "林小夏" in it && "关注" in it }
        click(activity, "关注")
        waitFor(activity) { "已关注" in it && "u1" in StubServer.store.follows[me].orEmpty() }
        click(activity, "已关注")
        waitFor(activity) { "关注" in it && "u1" !in StubServer.store.follows[me].orEmpty() }
        // The name opens the uploader's profile with their works.
        click(activity, "林小夏")
        waitFor(activity) { it.any { t -> t.startsWith("作品 2") } }
    }

    @Test
    fun waveformBarSeeksWhereItIsTapped() {
        val activity = homeCardOn("card-wave@example.com", "t1")
        VisualizationSettings.setWaveformBar(true)
        // The plain bar's times give way to the painter's bars.
        waitFor(activity) { "晨光" in it && "0:24" !in it && PlayerManager.player.duration == 24_000L }
        // The bar lies 10 dp below the ⋮ button's row and is 28 dp high; it spans the card less 14 dp each side.
        val menu = nodes(activity).last { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.children.any { "⋮" in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } } }
        val dp = activity.resources.displayMetrics.density
        val width = activity.window.decorView.width
        tap(activity, 14 * dp + 0.75f * (width - 28 * dp), menu.boundsInWindow.bottom + 24 * dp)
        waitFor(activity) { PlayerManager.player.currentPosition in 17_000L..19_000L }
    }

    @Test
    fun aTrackThePlayerMovesOnToGoesToHistory() {
        val activity = homeCardOn("card-history@example.com", "t1", "t2")
        val me = AuthManager.currentUserValue!!.id
        // t2 is in the player's list after t1, so the player moves on to it by itself.
        waitFor(activity) { "晨光" in it && PlayerManager.player.mediaItemCount == 2 }
        click(activity, "▶")
        // The server's history has t1 (the track before), and 最近播放 shows t2.
        waitFor(activity) { StubServer.store.history[me].orEmpty().any { it.second == "t1" } }
        click(activity, "我的")
        click(activity, "最近播放")
        waitFor(activity) { "雨巷" in it }
    }

    @Test
    fun anEndedTrackOfAOneTrackListPlaysAgain() {
        val activity = homeCardOn("card-ended@example.com", "t1")
        val plays = StubServer.store.tracks.getValue("t1").playCount
        waitFor(activity) { "晨光" in it }
        click(activity, "▶")
        // Each time it ends, the list starts it again and reports it played (it ends at once here).
        waitFor(activity) { StubServer.store.tracks.getValue("t1").playCount >= plays + 3 }
    }

    @Test
    fun dislikeFromTheMenuSkipsToTheNextTrack() {
        val activity = homeCardOn("card-dislike@example.com", "t1", "t2")
        val me = AuthManager.currentUserValue!!.id
        val plays = StubServer.store.tracks.getValue("t2").playCount
        waitFor(activity) { "晨光" in it }
        click(activity, "⋮")
        waitFor(activity) { "标记为不喜欢" in it }
        click(activity, "标记为不喜欢")
        // The server has the dislike, and the next track played (the player reported it).
        waitFor(activity) { "t1" in StubServer.store.dislikes[me].orEmpty() && StubServer.store.tracks.getValue("t2").playCount > plays }
    }
}
