/*
 * Maps a speed to a value by piecewise-linear interpolation over sorted bins, and the result keeps
 * the sign of the input. An exact bin match returns the stored value. Speeds below the first bin
 * interpolate from the origin, and speeds past the last bin extend the line through the origin and
 * the last point.
 */
package curve

import androidx.compose.ui.unit.fontscaling.MathUtils
import java.util.Arrays
import kotlin.math.abs
import kotlin.math.sign

internal object CurveLookup {
    internal fun lookupAndInterpolate(v: Float, binSpeeds: FloatArray, binPxPerUms: FloatArray): Float {
        val speed = abs(v)
        val sign = sign(v)
        // binSpeeds must be sorted ascending. On a miss binarySearch returns -(insertion point) -
        // 1, so for bins [1, 2, 4] and speed 3 the index is -3, which gives upper 2 and lower 1.
        val index = Arrays.binarySearch(binSpeeds, speed)
        if (index >= 0) return sign * binPxPerUms[index]
        val upper = -(index + 1)
        val lower = upper - 1
        // Past the last bin the curve continues as a straight line through the origin
        if (lower >= binSpeeds.size - 1) {
            val lastSpeed = binSpeeds[binSpeeds.size - 1]
            val lastPxPerUms = binPxPerUms[binSpeeds.size - 1]
            // Guards the division below when the last bin speed is zero.
            if (lastSpeed == 0f) return 0f
            // Multiplies by v rather than speed, so the sign carries through without using sign.
            return lastPxPerUms / lastSpeed * v
        }
        // Destructuring follows the declaration order x0, x1, y0, y1. The named arguments in the
        // -1 branch therefore give (0, first speed, 0, first value).
        val (x0, x1, y0, y1) = when (lower) {
            -1 -> Quad(x1 = binSpeeds[0], y0 = 0f, x0 = 0f, y1 = binPxPerUms[0])
            else -> Quad(binSpeeds[lower], binSpeeds[upper], binPxPerUms[lower], binPxPerUms[upper])
        }
        // Maps speed from [x0, x1] onto [y0, y1]. With speeds [1, 2, 4], values [10, 20, 40] and
        // speed 3, this yields 30.
        return sign * MathUtils.constrainedMap(y0, y1, x0, x1, speed)
    }
    private data class Quad(val x0: Float, val x1: Float, val y0: Float, val y1: Float)
}
