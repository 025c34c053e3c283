package app.ui.compose

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import app.star2936.guava3291.data.Track

/**
 * Lambdas bound to [state].
 * [kind] 0 scales the graphics layer, 2 maps a list index to the id of the track
 * at that index (or the index itself), any other kind sets the layer's alpha.
 */
class GraphicsLayerBinder(val state: State<*>, val kind: Int) :
    Function1<Any, Any> {
    override fun invoke(p: Any): Any {
        // Kind 2 needs an Int argument and a list of Track in the state.
        if (kind == 2) {
            val index = p as Int
            val tracks = state.value as List<Track>
            // Falls back to the index itself when getOrNull gives no track.
            return tracks.getOrNull(index)?.id ?: index
        }
        val scope = p as GraphicsLayerScope
        if (kind == 0) {
            // One value drives both axes, so the layer always scales uniformly.
            val scale = (state.value as Number).toFloat()
            scope.scaleX = scale
            scope.scaleY = scale
        } else {
            scope.alpha = (state.value as Number).toFloat()
        }
        // Layer kinds return Unit; only kind 2 yields a value.
        return Unit
    }
}
