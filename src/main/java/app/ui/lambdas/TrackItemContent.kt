/*
 * Renders one row of a lazy list, with kind choosing the row type. Kind 0 casts items[index] to
 * SimilarTrack and shows a SimilarTrackRow. Any other kind casts it to Track and shows a TrackRow.
 */
package app.ui.lambdas

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.star2936.guava3291.data.SimilarTrack
import app.star2936.guava3291.data.Track
import similar.SimilarTrackRow
import tracks.TrackRow
import ui.comment.ClickAction

internal class TrackItemContent(
    private val items: List<Any>,
    private val content: Function<*>,
    private val state: MutableState<*>,
    private val kind: Int
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        when (kind) {
            0 -> {
                val item = items[index] as SimilarTrack
                // Keyed on content and item, so recomposing with the same pair reuses the
                // ClickAction. A changed state alone does not rebuild it.
                val onClick = remember(content, item) {
                    ClickAction(1, state, content, item)
                }
                SimilarTrackRow(item, onClick)
            }
            else -> {
                val item = items[index] as Track
                val onClick = remember(content, item) {
                    ClickAction(2, state, item, content)
                }
                TrackRow(item, onClick)
            }
        }
    }
}
