@file:JvmName("i_2")

package p

import X.j_2

/**
 * All four corners share CornerSize(50) through the Int overload.
 */
val CircleShape: h_2 = RoundedCornerShape(50)

/**
 * One corner size object is reused for all four corners.
 */
fun RoundedCornerShape(cornerSize: b_2): h_2 {
    return h_2(cornerSize, cornerSize, cornerSize, cornerSize)
}

/**
 * Corners go to h_2 in the order topStart, topEnd, bottomEnd, bottomStart. Any corner left out
 * defaults to zero.
 */
fun RoundedCornerShape(
    topStart: Float = 0f,
    topEnd: Float = 0f,
    bottomEnd: Float = 0f,
    bottomStart: Float = 0f
): h_2 {
    return h_2(
        CornerSize(topStart),
        CornerSize(topEnd),
        CornerSize(bottomEnd),
        CornerSize(bottomStart)
    )
}

fun RoundedCornerShape(size: Float): h_2 {
    return RoundedCornerShape(CornerSize(size))
}

fun RoundedCornerShape(
    topStart: Int = 0,
    topEnd: Int = 0,
    bottomEnd: Int = 0,
    bottomStart: Int = 0
): h_2 {
    return h_2(
        CornerSize(topStart),
        CornerSize(topEnd),
        CornerSize(bottomEnd),
        CornerSize(bottomStart)
    )
}

fun RoundedCornerShape(size: Int): h_2 {
    return RoundedCornerShape(CornerSize(size))
}

fun RoundedCornerShape(size: j_2): h_2 {
    return RoundedCornerShape(CornerSize(size))
}

fun RoundedCornerShape(
    topStart: j_2 = j_2(0f),
    topEnd: j_2 = j_2(0f),
    bottomEnd: j_2 = j_2(0f),
    bottomStart: j_2 = j_2(0f)
): h_2 {
    return h_2(
        CornerSize(topStart),
        CornerSize(topEnd),
        CornerSize(bottomEnd),
        CornerSize(bottomStart)
    )
}
