/*
 * Extra RoundedCornerShape builders taking one size or four per-corner values as Float, Int or Dp;
 * each wraps its values in CornerSize and passes them to the imported Compose function. In
 * CornerSize, Float means pixels and Int means percent.
 */
@file:JvmName("i_2")

package p

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp

/**
 * Fifty percent on every corner rounds each short side into a half circle.
 */
val CircleShape: RoundedCornerShape = RoundedCornerShape(50)

fun RoundedCornerShape(cornerSize: CornerSize): RoundedCornerShape {
    // The same CornerSize object is used for all four corners.
    return RoundedCornerShape(cornerSize, cornerSize, cornerSize, cornerSize)
}

/**
 * Corners go to RoundedCornerShape in the order topStart, topEnd, bottomEnd, bottomStart. Any corner left out
 * defaults to zero.
 */
fun RoundedCornerShape(
    topStart: Float = 0f,
    topEnd: Float = 0f,
    bottomEnd: Float = 0f,
    bottomStart: Float = 0f
): RoundedCornerShape {
    return RoundedCornerShape(
        CornerSize(topStart),
        CornerSize(topEnd),
        CornerSize(bottomEnd),
        CornerSize(bottomStart)
    )
}

/**
 * One pixel size for every corner; a call with a single Float resolves here rather than to the
 * four-corner version.
 */
fun RoundedCornerShape(size: Float): RoundedCornerShape {
    return RoundedCornerShape(CornerSize(size))
}

/**
 * Int values are percentages of the shape size, not pixels or dp.
 */
fun RoundedCornerShape(
    topStart: Int = 0,
    topEnd: Int = 0,
    bottomEnd: Int = 0,
    bottomStart: Int = 0
): RoundedCornerShape {
    return RoundedCornerShape(
        CornerSize(topStart),
        CornerSize(topEnd),
        CornerSize(bottomEnd),
        CornerSize(bottomStart)
    )
}

fun RoundedCornerShape(size: Int): RoundedCornerShape {
    return RoundedCornerShape(CornerSize(size))
}

/**
 * One dp size applied to all four corners.
 */
fun RoundedCornerShape(size: Dp): RoundedCornerShape {
    return RoundedCornerShape(CornerSize(size))
}

fun RoundedCornerShape(
    topStart: Dp = Dp(0f),
    topEnd: Dp = Dp(0f),
    bottomEnd: Dp = Dp(0f),
    bottomStart: Dp = Dp(0f)
): RoundedCornerShape {
    return RoundedCornerShape(
        CornerSize(topStart),
        CornerSize(topEnd),
        CornerSize(bottomEnd),
        CornerSize(bottomStart)
    )
}
