package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import coil.compose.AsyncImage

object ComposeStateHelper {
    /** A cover image with corners rounded by [shape] on a [bg] backdrop (shown while it loads or when there is no url). */
    @Composable
    fun CoverImage(url: String?, modifier: Modifier, shape: Dp, bg: Color) {
        AsyncImage(
            model = url, contentDescription = null, contentScale = ContentScale.Crop,
            modifier = modifier.clip(RoundedCornerShape(shape)).background(bg),
        )
    }
}
