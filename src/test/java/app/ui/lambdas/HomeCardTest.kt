package app.ui.lambdas

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.StubSession
import app.star2936.guava3291.state.PlaybackService
import app.star2936.guava3291.state.PlayerManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import app.star2936.guava3291.AppStart
import app.star2936.guava3291.AppStart.Companion.click
import app.star2936.guava3291.AppStart.Companion.loggedIn
import app.star2936.guava3291.AppStart.Companion.nodes
import app.star2936.guava3291.AppStart.Companion.tap
import app.star2936.guava3291.AppStart.Companion.type
import app.star2936.guava3291.AppStart.Companion.waitFor
import app.star2936.guava3291.FullScreenLyricActivity
import app.star2936.guava3291.MainActivity
import app.star2936.guava3291.state.AuthManager
import app.star2936.guava3291.state.Library
import app.star2936.guava3291.state.LocalPlayHistory
import app.star2936.guava3291.state.VisualizationSettings
import androidx.compose.ui.semantics.SemanticsActions
import androidx.media3.common.Player
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.io.File

/** The home player card's jobs from the app's start, checked on the screen and on the stub server. */
@RunWith(RobolectricTestRunner::class)
class HomeCardTest {
    private fun title(id: String) = StubServer.store.tracks.getValue(id).title

    /** Logs [email] in through the screen and opens the home card on the server's tracks [ids]. */
    private fun homeCardOn(email: String, vararg ids: String): MainActivity {
        // No library stream: the card shows the list set here.
        Library.isLoaded.value = true
        val activity = loggedIn(email)
        // A finite list: no recommendations top it up. A URL an earlier test left in the pool would keep its track out
        // of the player's list (the prefetch skips pooled ones).
        PlayerManager.finiteLoopList.value = true
        PlayerManager.signedURLPool.clear()
        PlayerManager.queue.value = ids.map { runBlocking { Api.track(it) } }
        PlayerManager.currentIndex.value = 0
        // Loaded paused, as a restored session that wasn't playing.
        PlayerManager.playCurrent(autoPlay = false)
        click(activity, "首页")
        waitFor(activity) { title(ids[0]) in it }
        return activity
    }

    /**
     * Taps the card's progress bar three quarters along (10 dp below the ⋮ button's row, 28 dp high, the card's width
     * less 14 dp each side) and waits for the player to be there.
     */
    private fun seekByTheBar(activity: MainActivity) {
        val menu = nodes(activity).last { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.children.any { "⋮" in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } } }
        val dp = activity.resources.displayMetrics.density
        tap(activity, 14 * dp + 0.75f * (activity.window.decorView.width - 28 * dp), menu.boundsInWindow.bottom + 24 * dp)
        val at = PlayerManager.player.duration * 3 / 4
        waitFor(activity) { PlayerManager.player.currentPosition in at - 1000..at + 1000 }
    }

    /** Closes the sheet shown last with the back key, as a user does: the next launch would tear down one left open. */
    private fun closeSheet() {
        ShadowDialog.getLatestDialog().onBackPressed()
        AppStart.step()
    }

    private fun described(activity: MainActivity, text: String) = nodes(activity).any { text in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }

    @Test
    fun shareOpensTheChooserWithTheServersLink() {
        val activity = homeCardOn("card-share@example.com", "t1")
        val shares = StubServer.store.tracks.getValue("t1").shareCount
        click(activity, "分享")
        // The server has the share report, and the card counts it.
        waitFor(activity) { StubServer.store.tracks.getValue("t1").shareCount == shares + 1 && "${shares + 1}" in it }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        val code = StubServer.store.shareCodes.filterValues { it == "t1" }.keys.single()
        assertTrue(text, text.startsWith("《${title("t1")}》\n") && text.endsWith(code))
    }

    @Test
    fun fullScreenLyricsFromTheMenuSendTheServersLinesToThePage() {
        val activity = homeCardOn("card-lyrics@example.com", "t1")
        click(activity, "⋮")
        waitFor(activity) { "全屏播放" in it }
        click(activity, "全屏播放")
        val screen = Robolectric.buildActivity(FullScreenLyricActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        fun webView(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }
        var web: WebView? = null
        waitFor(activity) { web = webView(screen.get().window.decorView); web != null }
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("/assets/folia/host.html"))
        // The page says it is ready: the bridge sends it the track's lines from the server (word timings aside).
        (shadowOf(web).getJavascriptInterface("AndroidFoliaBridge") as JsMessageBridge).postMessage("""{"type":"ready"}""")
        val first = StubServer.store.tracks.getValue("t1").lyrics[0].second
        // The play state follows the song at once: each script run on the main looper is looked at.
        val end = System.currentTimeMillis() + 15_000
        while (!shadowOf(web).lastEvaluatedJavascript.orEmpty().replace(Regex("<[^>]*>"), "").contains(first)) {
            check(System.currentTimeMillis() < end) { "no song sent: ${shadowOf(web).lastEvaluatedJavascript}" }
            shadowOf(Looper.getMainLooper()).run { if (isIdle) Thread.sleep(10) else runOneTask() }
        }
        screen.pause().stop().destroy()
    }

    @Test
    fun followTheUploaderFromTheCardAndOpenTheProfile() {
        val activity = homeCardOn("card-follow@example.com", "t1")
        val me = AuthManager.currentUserValue!!.id
        val uploader = StubServer.store.users.getValue(StubServer.store.tracks.getValue("t1").userId!!)
        // The uploader's name and the follow state the card loaded from the server.
        waitFor(activity) { uploader.name in it && "关注" in it }
        click(activity, "关注")
        waitFor(activity) { "已关注" in it && uploader.id in StubServer.store.follows[me].orEmpty() }
        // The name opens the uploader's profile with their works.
        click(activity, uploader.name)
        val works = StubServer.store.tracks.values.count { it.userId == uploader.id }
        waitFor(activity) { it.any { t -> t.startsWith("作品 $works") } }
    }

    @Test
    fun theProgressBarSeeksWhereItIsTapped() {
        val activity = homeCardOn("card-seek@example.com", "t1")
        waitFor(activity) { PlayerManager.player.duration > 0 }
        seekByTheBar(activity)
    }

    @Test
    fun waveformBarSeeksWhereItIsTapped() {
        val activity = homeCardOn("card-wave@example.com", "t1")
        VisualizationSettings.setWaveformBar(true)
        // The plain bar's times give way to the painter's bars.
        val length = "0:%02d".format(StubServer.store.tracks.getValue("t1").dur.toInt())
        waitFor(activity) { length !in it && PlayerManager.player.duration > 0 }
        seekByTheBar(activity)
    }

    @Test
    fun aTrackThePlayerMovesOnToGoesToHistory() {
        val activity = homeCardOn("card-history@example.com", "t1", "t2")
        val me = AuthManager.currentUserValue!!.id
        // t2 is in the player's list after t1, so the player moves on to it by itself (from near t1's end).
        waitFor(activity) { PlayerManager.player.mediaItemCount == 2 && PlayerManager.player.duration > 0 }
        PlayerManager.seekToFraction(0.97f)
        click(activity, "▶")
        // The server's history has t1 (the track before), and 最近播放 shows t2.
        waitFor(activity) { StubServer.store.history[me].orEmpty().any { it.second == "t1" } }
        click(activity, "我的")
        click(activity, "最近播放")
        waitFor(activity) { title("t2") in it }
    }

    @Test
    fun anEndedTrackOfAOneTrackListPlaysAgain() {
        val plays = StubServer.store.tracks.getValue("t1").playCount
        val activity = homeCardOn("card-ended@example.com", "t1")
        // It plays from near its end, which comes soon: the player times the track.
        waitFor(activity) { PlayerManager.player.duration > 0 }
        PlayerManager.seekToFraction(0.97f)
        click(activity, "▶")
        // Its load reports it played; once it ends, the list starts it again and reports it again.
        waitFor(activity) { StubServer.store.tracks.getValue("t1").playCount >= plays + 2 }
    }

    @Test
    fun dislikeFromTheMenuSkipsToTheNextTrack() {
        val activity = homeCardOn("card-dislike@example.com", "t1", "t2")
        val me = AuthManager.currentUserValue!!.id
        val plays = StubServer.store.tracks.getValue("t2").playCount
        click(activity, "⋮")
        waitFor(activity) { "标记为不喜欢" in it }
        click(activity, "标记为不喜欢")
        // The server has the dislike, and the next track played (the player reported it).
        waitFor(activity) { "t1" in StubServer.store.dislikes[me].orEmpty() && StubServer.store.tracks.getValue("t2").playCount > plays }
    }

    @Test
    fun similarTracksFromTheMenuPlayThePickWithItsList() {
        val activity = homeCardOn("card-similar@example.com", "t1")
        val pick = runBlocking { Api.similar("t1", 20) }.first().track
        click(activity, "⋮")
        waitFor(activity) { "相似歌曲" in it }
        click(activity, "相似歌曲")
        waitFor(activity) { pick.title in it }
        click(activity, pick.title)
        // The pick plays at the head of the sheet's list, which leaves t1 out.
        waitFor(activity) { PlayerManager.queue.value.let { q -> q.firstOrNull()?.id == pick.id && q.none { it.id == "t1" } } }
        // The test ends once the track is in the local history: a history write that a test's end cuts off (its step on
        // the main thread is dropped) holds up the history store's later writes. (The next launch pauses the list.)
        waitFor(activity) { runBlocking { LocalPlayHistory.load() }.firstOrNull()?.id == PlayerManager.current?.id }
    }

    @Test
    fun spatialSoundFromTheMenuPlaysTheServersStems() {
        val activity = homeCardOn("card-spatial@example.com", "t1")
        click(activity, "⋮")
        waitFor(activity) { "音效" in it }
        click(activity, "音效")
        // The panel opens on the presets; the spatial tab holds one row.
        waitFor(activity) { "全景音效" in it }
        click(activity, "全景音效")
        waitFor(activity) { "idle" in it }
        click(activity, "全景音效")
        // The server separates the stems first; tapped again once they are ready, spatial mode starts on them. (The stems
        // may end and the queue move on, ending the mode: its start is what is watched.)
        waitFor(activity) { "processing" in it }
        val modes = mutableListOf<Boolean>()
        val watch = PlayerManager.scope.launch { PlayerManager.spatialMode.collect { modes += it } }
        StubSession.waitFor { System.currentTimeMillis() > StubServer.store.stems.getValue("t1") }
        click(activity, "全景音效")
        waitFor(activity) { true in modes }
        watch.cancel()
        assertTrue(File(activity.cacheDir, "stems/t1_acc.opus").length() > 0)
        closeSheet()
    }

    @Test
    fun aCommentWithAnImageIsPostedAndLikedFromTheCard() {
        val activity = homeCardOn("card-comment@example.com", "t1")
        val me = AuthManager.currentUserValue!!.id
        click(activity, "评论")
        waitFor(activity) { StubServer.store.comments.first { c -> c.trackId == "t1" }.content in it }
        // The picker answers with an image; it is uploaded and waits above the input.
        click(activity, "图片")
        val png = File(activity.cacheDir, "pick.png").apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        waitFor(activity) { described(activity, "移除") }
        type(activity, 0, "配图的早安")
        click(activity, "发送")
        waitFor(activity) { "配图的早安" in it && !described(activity, "移除") }
        assertTrue(StubServer.store.comments.single { it.userId == me }.image != null)
        click(activity, "点赞")
        waitFor(activity) { StubServer.store.comments.any { me in it.likedBy } }
        closeSheet()
    }

    @Test
    fun theServicesNotificationMovesTheQueueAndBecomingNoisyPauses() {
        val activity = homeCardOn("card-service@example.com", "t1", "t2", "t3")
        // Playing starts the service by its manifest name, once in a process (an earlier test in this JVM started it).
        PlayerManager::class.java.getDeclaredField("serviceStarted").apply { isAccessible = true }.setBoolean(null, false)
        click(activity, "⏭")
        val started = shadowOf(activity.application).nextStartedService
        assertEquals(PlaybackService::class.java.name, started.component?.className)
        val service = Robolectric.buildService(PlaybackService::class.java, started).create()
        // The service's notification (posted through startForeground while playing, else through notify).
        val next = shadowOf(service.get().getSystemService(NotificationManager::class.java)).getNotification(1000).actions.first { it.title.toString() == "下一首" }
        // From wherever the player has got to, the button moves the queue on.
        val at = PlayerManager.currentIndex.value
        service.get().onStartCommand(shadowOf(next.actionIntent).savedIntent, 0, 1)
        assertEquals((at + 1) % 3, PlayerManager.currentIndex.value)
        // Unplugging the headset pauses the player (only a pause does; a track ending just then may still move the list
        // on and play, so the pause itself is watched).
        waitFor(activity) { PlayerManager.player.playWhenReady }
        var paused = false
        PlayerManager.player.addListener(object : Player.Listener {
            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) { paused = paused || !playWhenReady }
        })
        activity.application.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        waitFor(activity) { paused }
        service.destroy()
    }
}
