package ui.comment

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.star2936.guava3291.data.Comment
import app.star2936.guava3291.data.StubSession
import app.star2936.guava3291.data.Track
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The comment sheet's tasks against the stub server: upload an image, post, list, like. */
@RunWith(RobolectricTestRunner::class)
class CommentSheetTest {
    @Test
    fun postWithImageListsAndLikes() = runBlocking {
        StubSession.start()
        val me = StubSession.loginByCode("xia@example.com")
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        val png = File(ctx.cacheDir, "pick.png").apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val t1 = Track("t1", "晨光")
        val uploading = mutableStateOf(false)
        val images = mutableStateOf<List<String>>(emptyList())
        UploadCommentImageTask(ctx, Uri.fromFile(png), uploading, images).run()
        assertEquals(1, images.value.size)
        assertFalse(uploading.value)

        val text = mutableStateOf("早安，晨光")
        val comments = mutableStateOf<List<Comment>>(emptyList())
        val busy = mutableStateOf(true)
        PostCommentTask(t1, me, text, images, comments, mutableStateOf(false), busy).run()
        val mine = comments.value.single { it.content == "早安，晨光" }
        assertNotNull(mine.commentImageURL)
        assertEquals("", text.value)
        assertFalse(busy.value)

        val likes = mutableStateOf<Map<String, Pair<Boolean, Int>>>(emptyMap())
        ToggleCommentLikeTask(mine, likes).run()
        assertEquals(true to 1, likes.value[mine.id])
    }
}
