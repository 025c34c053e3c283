/*
 * Robolectric tests of song upload. The first test works the Mine page as a user would: it answers
 * each system picker with a file from the cache directory, types a title, picks a cover and taps
 * upload. It then reads the stored track back from StubServer.store. The second test calls
 * UploadFileTask directly with a file just over the size limit. Each test logs in with its own
 * e-mail, so tracks can be found by user id in the shared stub store.
 */
package app.upload

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.star2936.guava3291.AppStart.Companion.click
import app.star2936.guava3291.AppStart.Companion.loggedIn
import app.star2936.guava3291.AppStart.Companion.nodes
import app.star2936.guava3291.AppStart.Companion.type
import app.star2936.guava3291.AppStart.Companion.waitFor
import app.star2936.guava3291.data.StubSession
import app.star2936.guava3291.state.AuthManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.io.RandomAccessFile

/** Uploading a song from the Mine page's upload entry; the size limit. */
@RunWith(RobolectricTestRunner::class)
class UploadFileTaskTest {
    private val ctx = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun pickedSongWithItsCoverReachesTheServer() {
        val activity = loggedIn("upload@t.example")
        click(activity, "我的")
        // The bytes count up and wrap through every byte value, giving a known pattern that the
        // last assertion compares byte for byte with the server's copy.
        val song = File(ctx.cacheDir, "song.mp3").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        val cover = File(ctx.cacheDir, "cover.png").apply {
            // A real 8×8 PNG, so the cover picker gets an image that can be decoded.
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The system pickers answer with the song, then the cover.
        val picker = shadowOf(activity)
        // Answers the latest picker launched for a result with RESULT_OK and the file's URI, so
        // each call must follow the click that opened that picker.
        fun pick(f: File) = picker.receiveResult(picker.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(f)))
        click(activity, "上传歌曲")
        pick(song)
        waitFor(activity) { song.name in it }
        // The spaces around the title are deliberate: the assertion below expects the stored title
        // trimmed.
        type(activity, 0, " 通勤路上 ")
        click(activity, "选择封面")
        pick(cover)
        // Waits for a node whose content description mentions the cover, so the upload starts only
        // after the chosen cover is shown.
        waitFor(activity) { nodes(activity).any { n -> "封面" in n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() } }
        click(activity, "上传")
        val me = AuthManager.currentUser.value!!.id
        // Success needs both the toast and the upload entry's text gone from the screen.
        waitFor(activity) { ShadowToast.getTextOfLatestToast() == "上传成功" && "上传歌曲" !in it }
        // single() also fails if the upload created more than one track for this user.
        val work = StubServer.store.tracks.values.single { it.userId == me }
        assertEquals("通勤路上", work.title)
        assertTrue(work.coverFile != null && StubServer.store.files.getValue(work.audio!!).bytes.contentEquals(song.readBytes()))
    }

    @Test
    fun fileOver100MbIsRefusedBeforeReading() = runBlocking<Unit> {
        StubSession.start()
        val me = StubSession.loginByCode("upload-big@t.example")
        // setLength creates a file of 100 × 1024 × 1024 + 1 = 104857601 bytes without writing any
        // data, one byte past the limit.
        val big = File(ctx.cacheDir, "big.wav").also { RandomAccessFile(it, "rw").use { f -> f.setLength(100L * 1024 * 1024 + 1) } }
        // Starts as true so the later assertFalse shows the task cleared it.
        val uploading = mutableStateOf(true)
        // The go-home callback throws, so the test fails if the refused upload navigates away;
        // invoke(this) runs the task in runBlocking's scope.
        UploadFileTask(ctx, Uri.fromFile(big), me, { error("went home") }, uploading,
            mutableStateOf("太大"), mutableStateOf(""), mutableStateOf(""), mutableStateOf(null)).invoke(this)
        assertEquals("文件超过 100MB 上限，无法上传", ShadowToast.getTextOfLatestToast())
        assertFalse(uploading.value)
        assertTrue(StubServer.store.tracks.values.none { it.userId == me.id })
        big.delete()
    }
}
