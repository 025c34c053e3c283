/*
 * Acts as a composable slot for an async image that always draws one plain box filled with
 * backgroundColor, whatever scope or state is passed in.
 */
package app.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import coil.compose.SubcomposeAsyncImageScope

/** Background Box { } subcontent lambda. */
class BackgroundBox(val backgroundColor: Color, val kind: Int) :
    @Composable (SubcomposeAsyncImageScope, Any) -> Unit {
    @Composable
    override fun invoke(
        scope: SubcomposeAsyncImageScope,
        state: Any,
    ) {
        // Sizing comes before background, so the color covers the whole slot.
        Box(Modifier.fillMaxSize().background(backgroundColor))
    }
}
