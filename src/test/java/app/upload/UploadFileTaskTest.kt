package app.upload

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.StubSession
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.RandomAccessFile

/** Uploading a song as the upload screen's publish button runs it (cover via loadBitmapTask, then UploadFileTask). */
@RunWith(RobolectricTestRunner::class)
class UploadFileTaskTest {
    private val ctx = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun songWithCoverAppearsInTheUploadersWorks() = runBlocking<Unit> {
        StubSession.start()
        val me = StubSession.loginByCode("upload1@t.example")
        val png = File(ctx.cacheDir, "cover.png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val picked = mutableStateOf<Bitmap?>(null)
        val cover = mutableStateOf<ByteArray?>(null)
        loadBitmapTask(ctx, Uri.fromFile(png), picked, cover)
        assertNotNull(cover.value)
        val song = File(ctx.cacheDir, "song.mp3").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        val uploading = mutableStateOf(true)
        var home = false
        UploadFileTask(ctx, Uri.fromFile(song), me, { home = true }, uploading,
            mutableStateOf(" 通勤路上 "), mutableStateOf("小满"), mutableStateOf(""), cover).invoke(this)
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast())
        assertTrue(home)
        assertFalse(uploading.value)
        val work = Api.fetchUserTracks(me.id).single { it.title == "通勤路上" }
        assertNotNull(work.cover)
    }

    @Test
    fun fileOver100MbIsRefusedBeforeReading() = runBlocking<Unit> {
        StubSession.start()
        val me = StubSession.loginByCode("upload2@t.example")
        val big = File(ctx.cacheDir, "big.wav").also { RandomAccessFile(it, "rw").use { f -> f.setLength(100L * 1024 * 1024 + 1) } }
        val uploading = mutableStateOf(true)
        var home = false
        UploadFileTask(ctx, Uri.fromFile(big), me, { home = true }, uploading,
            mutableStateOf("太大"), mutableStateOf(""), mutableStateOf(""), mutableStateOf(null)).invoke(this)
        assertEquals("文件超过 100MB 上限，无法上传", ShadowToast.getTextOfLatestToast())
        assertFalse(home)
        assertFalse(uploading.value)
        assertTrue(Api.fetchUserTracks(me.id).isEmpty())
        big.delete()
    }
}
