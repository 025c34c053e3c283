package search

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/** The account avatar of the switch-account sheet (app/ui/discover/ComposeContentLambda.kt). */
object ComposeHelpers {
    @Composable
    fun avatar(url: String?, contentDescription: String?, modifier: Modifier, contentScale: ContentScale) =
        AsyncImage(url, contentDescription, modifier, contentScale = contentScale)
}
