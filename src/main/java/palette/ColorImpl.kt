@file:JvmName("ColorImpl")

package palette

import androidx.compose.ui.graphics.Color

// Java can't name Color's mangled equals-impl0 / hashCode-impl / toString-impl; PalettePair calls these instead.
fun equals_impl0(first: Long, second: Long): Boolean = Color(first.toULong()) == Color(second.toULong())

fun hashCode_impl(value: Long): Int = Color(value.toULong()).hashCode()

fun toString_impl(value: Long): String = Color(value.toULong()).toString()
