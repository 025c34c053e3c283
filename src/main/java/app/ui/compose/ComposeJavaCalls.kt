/*
 * Top-level wrappers that each forward one call unchanged to a Compose function or property, under
 * a @JvmName that Java code can call. The file-level JvmName makes them static methods of a class
 * called ComposeJavaCalls. Java callers chain them together: dp builds a Dp for size or for an
 * Icon modifier, and getSize, getWidth, getPosition and getX read layout and pointer values out as
 * plain Int and Float.
 */
@file:JvmName("ComposeJavaCalls")

package app.ui.compose

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.TextUnit

// Java can't name the mangled JVM methods of functions that take or return inline classes
// (TextKt.Text--4IGK_g, IconKt.Icon-ww6aTOc, SizeKt.size-3ABfNKs, Dp.constructor-impl, getSize-YbymL2g,
// getPosition-F1C5BW0, Offset.getX-impl, IntSize.getWidth-impl). These keep the same parameters and
// defaults and give them a name Java can call.

@Composable
@JvmName("Text")
fun textForJava(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    style: TextStyle = LocalTextStyle.current
) = Text(text, modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration,
    textAlign, lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style)

/**
 * Forwards to material3's Icon. When a Kotlin caller leaves tint out, it reads LocalContentColor
 * at the call site, so the icon takes its parent's content color.
 */
@Composable
@JvmName("Icon")
fun iconForJava(
    imageVector: ImageVector,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current
) = Icon(imageVector, contentDescription, modifier, tint)

/**
 * Returns a new Modifier with the size appended to the chain it was given. The chain passed in
 * stays as it was, so the caller has to use the returned value.
 */
@JvmName("size")
fun sizeForJava(modifier: Modifier, size: Dp): Modifier = modifier.size(size)

/**
 * Wraps a raw float as a Dp. For example, dp(24f) is the same value as 24.dp in Kotlin.
 */
@JvmName("dp")
fun dpForJava(value: Float): Dp = Dp(value)

/**
 * Both getSize overloads share one JVM name and differ only in parameter type, which Java resolves
 * at compile time. This one gives the laid-out text's size in pixels.
 */
@JvmName("getSize")
fun sizeOf(layoutResult: TextLayoutResult): IntSize = layoutResult.size

/**
 * Gives the pointer input area's size in pixels, as an IntSize for getWidth below.
 */
@JvmName("getSize")
fun sizeOf(scope: PointerInputScope): IntSize = scope.size

/**
 * Unpacks the width, in pixels, as a plain Int.
 */
@JvmName("getWidth")
fun widthOf(size: IntSize): Int = size.width

/**
 * Gives the pointer's position for this change, in the input area's local pixel coordinates.
 */
@JvmName("getPosition")
fun positionOf(change: PointerInputChange): Offset = change.position

/**
 * Gives the x coordinate in pixels as a Float. Together with getWidth it lets a caller form a
 * fraction; for example, x 150 over width 300 is 0.5.
 */
@JvmName("getX")
fun xOf(offset: Offset): Float = offset.x
