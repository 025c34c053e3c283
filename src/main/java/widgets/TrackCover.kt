/*
 * Two small composables: a track's cover image cropped into a rounded box, and a single line of
 * text whose modifier may be null.
 */
package widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.material3.Text
import app.star2936.guava3291.data.Track
import coil.compose.AsyncImage

/** A track's cover, clipped to [radius]; [contentDescription] as the image's. */
@Composable
fun TrackCover(track: Track, modifier: Modifier, radius: Dp, contentDescription: String?) {
    // Clipping the box rather than the image rounds the corners of whatever fills it.
    Box(modifier.clip(RoundedCornerShape(radius))) {
        // matchParentSize sizes the image to the box without affecting the box's own size, and
        // Crop fills it by cutting off any overflow.
        AsyncImage(track.coverURL, contentDescription, Modifier.matchParentSize(), contentScale = ContentScale.Crop)
    }
}

/** One line of title text in [style]. */
@Composable
fun TitleText(text: String, modifier: Modifier?, style: TextStyle) {
    // A null modifier falls back to the empty Modifier.
    Text(text, modifier ?: Modifier, style = style, maxLines = 1)
}
