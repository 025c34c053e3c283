/*
 * Decodes an image for coil with three reads of one buffered source. A bounds-only decode and an
 * optional EXIF read both use peeks, and the final decode consumes and closes the source. In
 * between, the code picks the bitmap config, a power-of-two sample size and a density-based scale
 * factor from the request size and Scale. Afterwards it redraws the bitmap to undo any EXIF flip
 * and rotation. Kind 6 instead returns a SerialDescriptorImpl's hash code.
 */
package app.ui.main

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import androidx.exifinterface.media.ExifInterface
import coil.decode.BitmapFactoryDecoder
import coil.decode.DecodeResult
import coil.decode.ExifData
import coil.decode.ExifOrientationPolicy
import coil.decode.ResourceMetadata
import coil.size.Scale
import coil.size.Size
import kotlin.math.roundToInt
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import okio.buffer

/**
 * The library kinds of DispatchingAction, kept as they are: kind 6 hashes kotlinx-serialization's
 * internal SerialDescriptorImpl, every other kind decodes through coil's BitmapFactoryDecoder with
 * its private source, options and exif policy, so they cannot compile against the libraries' public API.
 */
class DispatchingActionLibraryKinds(val obj: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            6 -> return (obj as SerialDescriptorImpl).hashCode()
            else -> return decode(obj as BitmapFactoryDecoder)
        }
    }

    private fun decode(decoder: BitmapFactoryDecoder): DecodeResult {
        val options = BitmapFactory.Options()
        val imageSource = decoder.source
        val safeSource = N2.z_2(imageSource.source())
        val bufferedSource = safeSource.buffer()

        // Read only the bounds first, from a peek so the source can still be decoded afterwards.
        options.inJustDecodeBounds = true
        // A peek leaves the buffer unread, so the full decode below still starts at the first
        // byte. With inJustDecodeBounds set, only outWidth, outHeight and the out type fields are
        // filled.
        BitmapFactory.decodeStream(bufferedSource.peek().inputStream(), null, options)
        safeSource.f?.let { throw it }
        options.inJustDecodeBounds = false

        val mimeType = options.outMimeType
        val policy = decoder.exifOrientationPolicy
        // IGNORE never reads EXIF, and RESPECT_PERFORMANCE reads it only for a non-null mime type
        // contained in r1.k_2.a. Any other policy always reads it.
        val exifData = if (policy == ExifOrientationPolicy.IGNORE ||
            (policy == ExifOrientationPolicy.RESPECT_PERFORMANCE && (mimeType == null || mimeType !in r1.k_2.a))
        ) {
            ExifData.NONE
        } else {
            val exif = ExifInterface(r1.h_2(bufferedSource.peek().inputStream()))
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            // Each flipping orientation is a horizontal flip plus a rotation: FLIP_VERTICAL is
            // flip then 180, TRANSPOSE is flip then 270, and TRANSVERSE is flip then 90.
            val isFlipped = orientation == ExifInterface.ORIENTATION_FLIP_HORIZONTAL ||
                orientation == ExifInterface.ORIENTATION_TRANSVERSE ||
                orientation == ExifInterface.ORIENTATION_FLIP_VERTICAL ||
                orientation == ExifInterface.ORIENTATION_TRANSPOSE
            val rotationDegrees = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_180, ExifInterface.ORIENTATION_FLIP_VERTICAL -> 180
                ExifInterface.ORIENTATION_TRANSPOSE, ExifInterface.ORIENTATION_ROTATE_270 -> 270
                ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_TRANSVERSE -> 90
                else -> 0
            }
            ExifData(isFlipped, rotationDegrees)
        }
        safeSource.f?.let { throw it }

        options.inMutable = false
        val requestOptions = decoder.options
        val colorSpace = requestOptions.colorSpace
        if (colorSpace != null) {
            options.inPreferredColorSpace = colorSpace
        }
        options.inPremultiplied = requestOptions.premultipliedAlpha

        val rotation = exifData.rotationDegrees
        val isFlipped = exifData.isFlipped
        var config = requestOptions.config
        // Flipping or rotating draws onto a new bitmap, which a hardware bitmap cannot be.
        if ((isFlipped || rotation > 0) && (config == null || config == Bitmap.Config.HARDWARE)) {
            config = Bitmap.Config.ARGB_8888
        }
        // RGB_565 has no alpha, so it is chosen only for JPEG and only when the config is
        // ARGB_8888 at this point.
        if (requestOptions.allowRgb565 && config == Bitmap.Config.ARGB_8888 && options.outMimeType == "image/jpeg") {
            config = Bitmap.Config.RGB_565
        }
        options.inPreferredConfig =
            if (options.outConfig == Bitmap.Config.RGBA_F16 && config != Bitmap.Config.HARDWARE) Bitmap.Config.RGBA_F16 else config

        val metadata = imageSource.metadata
        val context = requestOptions.context
        val size = requestOptions.size
        // A resource at original size is scaled from its own density to the display's rather than
        // to a target size.
        if (metadata is ResourceMetadata && size == Size.ORIGINAL) {
            options.inSampleSize = 1
            options.inScaled = true
            options.inDensity = metadata.density
            options.inTargetDensity = context.resources.displayMetrics.densityDpi
        } else if (options.outWidth > 0 && options.outHeight > 0) {
            // For 90 and 270 degree rotations the stored width and height are swapped, since the
            // target size applies to the upright image.
            val isSwapped = rotation == 90 || rotation == 270
            val srcWidth = if (isSwapped) options.outHeight else options.outWidth
            val srcHeight = if (isSwapped) options.outWidth else options.outHeight
            val scale = requestOptions.scale
            val dstWidth = if (size == Size.ORIGINAL) srcWidth else E1.d_2.e(size.width, scale)
            val dstHeight = if (size == Size.ORIGINAL) srcHeight else E1.d_2.e(size.height, scale)

            // highestOneBit rounds each ratio down to a power of two. A ratio below 1 gives 0,
            // which the check below lifts to 1. Example: 4000x3000 to 1000x1000 gives 4 and 2, so
            // FILL takes 2 and FIT takes 4.
            val widthSampleSize = Integer.highestOneBit(srcWidth / dstWidth)
            val heightSampleSize = Integer.highestOneBit(srcHeight / dstHeight)
            var sampleSize = when (scale) {
                Scale.FILL -> minOf(widthSampleSize, heightSampleSize)
                Scale.FIT -> maxOf(widthSampleSize, heightSampleSize)
            }
            if (sampleSize < 1) {
                sampleSize = 1
            }
            options.inSampleSize = sampleSize

            // Scale the sampled image the rest of the way through inDensity/inTargetDensity.
            val widthPercent = dstWidth / (srcWidth / sampleSize.toDouble())
            val heightPercent = dstHeight / (srcHeight / sampleSize.toDouble())
            var multiplier = when (scale) {
                Scale.FILL -> maxOf(widthPercent, heightPercent)
                Scale.FIT -> minOf(widthPercent, heightPercent)
            }
            // With allowInexactSize, an image smaller than the target is left at its sampled size
            // rather than enlarged.
            if (requestOptions.allowInexactSize && multiplier > 1.0) {
                multiplier = 1.0
            }
            options.inScaled = multiplier != 1.0
            if (options.inScaled) {
                if (multiplier > 1.0) {
                    // BitmapFactory scales by inTargetDensity over inDensity. Pinning one side at
                    // Int.MAX_VALUE and deriving the other keeps that ratio equal to multiplier
                    // with little rounding error.
                    options.inDensity = (Int.MAX_VALUE / multiplier).roundToInt()
                    options.inTargetDensity = Int.MAX_VALUE
                } else {
                    options.inDensity = Int.MAX_VALUE
                    options.inTargetDensity = (Int.MAX_VALUE * multiplier).roundToInt()
                }
            }
        } else {
            options.inSampleSize = 1
            options.inScaled = false
        }

        // use closes the source after this decode, so no read of bufferedSource may follow it.
        val decoded: Bitmap? = bufferedSource.use {
            BitmapFactory.decodeStream(it.inputStream(), null, options)
        }
        safeSource.f?.let { throw it }
        var outBitmap = checkNotNull(decoded) {
            "BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format."
        }

        outBitmap.density = context.resources.displayMetrics.densityDpi

        // Undo the EXIF flip and rotation so the bitmap shows upright.
        if (isFlipped || rotation > 0) {
            val matrix = Matrix()
            // Flipping and rotating about the center can move the bounds off the origin, so
            // mapRect finds them and the translate brings the top-left back to 0,0. Example:
            // 400x300 rotated 90 about (200,150) maps to left 50, top -50, so it shifts by (-50,
            // 50) into a 300x400 bitmap.
            val centerX = outBitmap.width / 2.0f
            val centerY = outBitmap.height / 2.0f
            if (isFlipped) {
                matrix.postScale(-1.0f, 1.0f, centerX, centerY)
            }
            if (rotation > 0) {
                matrix.postRotate(rotation.toFloat(), centerX, centerY)
            }
            val rect = RectF(0.0f, 0.0f, outBitmap.width.toFloat(), outBitmap.height.toFloat())
            matrix.mapRect(rect)
            if (rect.left != 0.0f || rect.top != 0.0f) {
                matrix.postTranslate(-rect.left, -rect.top)
            }
            val transformed = if (rotation != 90 && rotation != 270) {
                Bitmap.createBitmap(outBitmap.width, outBitmap.height, outBitmap.config ?: Bitmap.Config.ARGB_8888)
            } else {
                Bitmap.createBitmap(outBitmap.height, outBitmap.width, outBitmap.config ?: Bitmap.Config.ARGB_8888)
            }
            Canvas(transformed).drawBitmap(outBitmap, matrix, r1.j_2.a)
            outBitmap.recycle()
            outBitmap = transformed
        }

        // The second argument is true when the bitmap was sampled by more than 1 or
        // density-scaled, which includes the resource-density case.
        return DecodeResult(
            BitmapDrawable(context.resources, outBitmap),
            options.inSampleSize > 1 || options.inScaled
        )
    }
}
