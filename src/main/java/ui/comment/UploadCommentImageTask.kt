/*
 * Reads an image from a content Uri off the main thread, uploads it, and appends the returned URL
 * to the imageUrls state. uploadingState is set true while this runs and false afterwards on every
 * path shown.
 */
package ui.comment

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UploadCommentImageTask(
    private val context: Context,
    private val imageUri: Uri,
    private val uploadingState: MutableState<Boolean>,
    private val imageUrls: MutableState<List<String>>,
    // UriPickerCallback passes the coroutine's continuation slot; unused.
    completion: kotlin.coroutines.Continuation<*>? = null,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()

    suspend fun run() {
        uploadingState.value = true
        try {
            @Suppress("UNCHECKED_CAST")
            val bytes = withContext(Dispatchers.IO,
                ReadImageBytes(context, imageUri, null) as suspend kotlinx.coroutines.CoroutineScope.() -> ByteArray?
            ) ?: run {
                uploadingState.value = false
                return
            }

            // The filename carries the current epoch milliseconds.
            val filename = "comment_${System.currentTimeMillis()}.jpg"
            val url = Api.uploadCommentImage(bytes, filename)
            val currentUrls = imageUrls.value
            imageUrls.value = currentUrls.plus(url) as List<String>
        } catch (e: Exception) {
            // Cancellation is caught without a toast. Any other failure shows a short toast with
            // the exception message, or a fallback text when the message is null.
            if (e !is kotlinx.coroutines.CancellationException) {
                Toast.makeText(context, "图片上传失败：${e.message ?: "未知错误"}", Toast.LENGTH_SHORT).show()
            }
        }
        uploadingState.value = false
    }
}
