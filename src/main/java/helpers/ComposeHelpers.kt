package helpers

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/** Shapes and spacing the list rows share. */
object ComposeHelpers {
    /** [modifier] clipped to corners of [radius] dp. */
    fun roundedClip(radius: Int, modifier: Modifier): Modifier = modifier.clip(RoundedCornerShape(radius.dp))

    /** [modifier] clipped to corners of [radius] dp. */
    fun roundedCorners(modifier: Modifier, radius: Float): Modifier = modifier.clip(RoundedCornerShape(radius.dp))

    /** A gap [width] dp wide. */
    @Composable
    fun spacer(width: Int, modifier: Modifier) = Spacer(modifier.width(width.dp))
}
