package app.ui.compose

import androidx.compose.runtime.Composable
import coil.compose.SubcomposeAsyncImageScope

/**
 * Placeholder slot of a SubcomposeAsyncImage that shows [content].
 * [kind] tells the two slots it is used for apart.
 */
class ImageContent(val content: @Composable () -> Unit, val kind: Int) :
    @Composable (SubcomposeAsyncImageScope, Any) -> Unit {
    @Composable
    override fun invoke(
        scope: SubcomposeAsyncImageScope,
        state: Any,
    ) {
        // Draws the same content for every image state this slot receives.
        content.invoke()
    }
}
