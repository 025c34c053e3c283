/*
 * Uploads a picked audio file for a user with trimmed title, artist and album and optional cover
 * bytes, reporting the outcome through toasts. uploadFileTask checks the size, reads the bytes on
 * IO, calls Api.upload and navigates home on success. UploadFileTask wraps the same call as a
 * suspend function object.
 */
package app.upload

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun uploadFileTask(
    context: Context,
    audioUri: Uri,
    user: User,
    onNavToHome: () -> Unit,
    uploading: MutableState<Boolean>,
    title: MutableState<String>,
    artist: MutableState<String>,
    album: MutableState<String>,
    imageBytes: MutableState<ByteArray?>
) {
    try {
        // 1) 读取文件大小
        val sizeBytes = withContext(Dispatchers.IO) {
            audioUri.getFileSize(context)
        }

        // 2) 拦截
        val maxBytes = 100L * 1024 * 1024
        // The limit is 100 × 1024 × 1024 = 104,857,600 bytes, and a file of exactly that size
        // still passes because the test is strictly greater.
        if (sizeBytes > maxBytes) {
            Toast.makeText(context, "文件超过 100MB 上限，无法上传", Toast.LENGTH_SHORT).show()
            // This return skips the final reset below, so the flag is cleared here.
            uploading.value = false
            return
        }

        // 3) 读取 bytes
        val fileBytes = withContext(Dispatchers.IO) {
            // A null read becomes an exception, so it reaches the catch and shows the failure
            // toast.
            audioUri.readBytes(context)
        } ?: throw Exception("读取文件失败")

        // 4) 取文件名
        val fileName = audioUri.lastPathSegment ?: "upload.mp3"

        // 5) 上传
        Api.upload(
            fileBytes = fileBytes,
            fileName = fileName,
            title = title.value.trim(),
            artist = artist.value.trim(),
            album = album.value.trim(),
            uploader = user.id,
            picBytes = imageBytes.value
        )

        // Runs only if Api.upload returns without throwing.
        Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show()
        onNavToHome()

    } catch (e: Exception) {
        Toast.makeText(context, "上传失败：${e.message ?: "未知错误"}", Toast.LENGTH_SHORT).show()
    }
    // Cleared after both success and a caught failure.
    uploading.value = false
}

/** The upload as a coroutine body, launched by the publish button (PublishAction). */
class UploadFileTask(
    private val context: Context,
    private val audioUri: Uri,
    private val user: User,
    private val onNavToHome: () -> Unit,
    private val uploading: MutableState<Boolean>,
    private val title: MutableState<String>,
    private val artist: MutableState<String>,
    private val album: MutableState<String>,
    private val imageBytes: MutableState<ByteArray?>
) : suspend (CoroutineScope) -> Unit {
    /**
     * Delegates with the stored arguments and does not pass the scope on.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        uploadFileTask(context, audioUri, user, onNavToHome, uploading, title, artist, album, imageBytes)
    }
}
