/*
 * Fills a LazyList with one item per track in playerState. Mode 0 keys items through
 * ListElementMapper and renders TrackItemContent; any other mode gives no keys and renders
 * ListItemContent. Each invocation reads playerState.value once, so the item count and item
 * content come from that same list.
 */
package app.ui.lambdas

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.chat.ui.ListElementMapper
import app.chat.ui.ListIndexProbe
import app.community.ui.ListItemContent
import app.coroutines.IndexKeyLambda
import app.star2936.guava3291.data.Track

internal class TrackListContent(
    playerState: MutableState<List<Track>>,
    itemContent: Function2<*, *, *>,
    mode: Int
) : (LazyListScope) -> Unit {
    /**
     * Constructor parameters are copied into fields; itemContent is only forwarded and never
     * called here.
     */
    val mode = mode
    val playerState = playerState
    val itemContent = itemContent

    override fun invoke(listScope: LazyListScope): Unit {
        val scope : LazyListScope = listScope
        when (mode) {
            0 -> {
                val playerStateCopy = playerState.value
                scope.items(playerStateCopy.size, ListElementMapper(6, playerStateCopy, IndexKeyLambda(14)) as (Int) -> Any, ListIndexProbe(playerStateCopy, 8)) { TrackItemContent(playerStateCopy, itemContent, playerState, 0)(this, it) }
            }
            else -> {
                val queueSnapshot = playerState.value
                scope.items(queueSnapshot.size, null, ListIndexProbe(queueSnapshot, 13)) { ListItemContent(queueSnapshot, itemContent, 5)(this, it) }
            }
        }
    }
}
