/*
 * Decodes a picked image Uri into a bitmap on the IO dispatcher and stores it in state, then
 * encodes it on IO again and stores the resulting bytes.
 */
package app.upload

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadBitmapTask(
    context: Context,
    uri: Uri,
    pickedBitmap: MutableState<Bitmap?>,
    imageBytes: MutableState<ByteArray?>
) {
    // 解码（IO 线程）
    val bmp = withContext(Dispatchers.IO) {
        uri.toBitmap(context)
    } ?: return
    // Reached only with a non-null bitmap, and state writes run back on the caller's dispatcher.
    pickedBitmap.value = bmp

    // JPEG 字节（IO 线程）
    val bytes = withContext(Dispatchers.IO) {
        bmp.toJpegQ1080Q90()
    }
    imageBytes.value = bytes
}
