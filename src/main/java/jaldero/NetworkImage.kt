/*
 * Shows an image fetched from a URL through coil's AsyncImage, passing the caller's description,
 * modifier and scaling on unchanged.
 */
package jaldero

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/** A cover loaded from [url] (coil). */
@Composable
internal fun NetworkImage(url: String?, contentDescription: String?, modifier: Modifier, contentScale: ContentScale) {
    AsyncImage(model = url, contentDescription = contentDescription, modifier = modifier, contentScale = contentScale)
}
