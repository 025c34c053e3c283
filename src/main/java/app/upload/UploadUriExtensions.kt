/*
 * Suspending helpers for picked media: withContext moves each body onto the IO pool and resumes
 * the caller with its result. The casts present the body objects as suspend receiver lambdas,
 * which withContext requires.
 */
package app.upload

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Each runs its body class (BitmapFromUriDecoder, JpegEncoder, UriFileLengthReader, UriBytesReader) on the IO dispatcher.

@Suppress("UNCHECKED_CAST")
suspend fun Uri.toBitmap(context: Context): Bitmap? =
    withContext(Dispatchers.IO, BitmapFromUriDecoder(context, this, null) as suspend CoroutineScope.() -> Bitmap?)

@Suppress("UNCHECKED_CAST")
suspend fun Bitmap.toJpegQ1080Q90(): ByteArray? =
    withContext(Dispatchers.IO, JpegEncoder(this, null) as suspend CoroutineScope.() -> ByteArray?)

/**
 * Unlike the other three helpers, this one returns a non-nullable Long.
 */
@Suppress("UNCHECKED_CAST")
suspend fun Uri.getFileSize(context: Context): Long =
    withContext(Dispatchers.IO, UriFileLengthReader(context, this, null) as suspend CoroutineScope.() -> Long)

@Suppress("UNCHECKED_CAST")
suspend fun Uri.readBytes(context: Context): ByteArray? =
    withContext(Dispatchers.IO, UriBytesReader(context, this, null) as suspend CoroutineScope.() -> ByteArray?)
