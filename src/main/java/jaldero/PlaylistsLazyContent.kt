/*
 * Content block for a lazy list or grid that registers one item per element and draws each with a
 * PlaylistItemContent built from the stored values. As in that class, the constructor picks kind
 * and invoke casts the untyped fields back, so p0 must be a LazyListScope for kind 0 and a
 * LazyGridScope otherwise.
 */
package jaldero

import android.content.Context
import app.compose.state.sceneItems
import app.star2936.guava3291.data.Track
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// kind 0 fills the LazyColumn of a playlist's tracks, kind 1 the LazyVerticalGrid of scene items
internal class PlaylistsLazyContent : (Any) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any) {
        when (kind) {
            0 -> {
                p0 as LazyListScope
                val tracksState = state as MutableState<List<Track>>
                // The list is read once, so the count, the keys and the tracks handed to the items
                // all come from the same snapshot.
                tracksState.value.let { list ->
                    val itemContent = PlaylistItemContent(
                        list,
                        tracksState,
                        scope as CoroutineScope,
                        extra as String,
                        dependency as Context
                    )
                    // One PlaylistItemContent is shared by every item and only the index differs.
                    p0.items(
                        count = list.size,
                        key = { index -> list[index].id },
                        contentType = { null }
                    ) { index ->
                        itemContent.Content(index)
                    }
                }
            }
            else -> {
                p0 as LazyGridScope
                sceneItems.let { list ->
                    val itemContent = PlaylistItemContent(
                        list,
                        scope as CoroutineScope,
                        extra as () -> Unit,
                        state as MutableState<String?>,
                        dependency as State<String?>
                    )
                    // No key is given here, so scene items are identified by their position.
                    p0.items(
                        count = list.size,
                        contentType = { null }
                    ) { index ->
                        itemContent.Content(index)
                    }
                }
            }
        }
    }
    /**
     * Only the scene constructor sets 1; the track constructor keeps 0.
     */
    private var kind: Int = 0
    private var scope: Any? = null
    private var extra: Any? = null
    private var state: Any? = null
    private var dependency: Any? = null

    constructor(tracksState: MutableState<List<Track>>, coroutineScope: CoroutineScope, playlistId: String, context: Context) {
        this.state = tracksState
        this.scope = coroutineScope
        this.extra = playlistId
        this.dependency = context
    }

    constructor(coroutineScope: CoroutineScope, onSelect: () -> Unit, selected: MutableState<String?>, current: State<String?>) {
        this.kind = 1
        this.scope = coroutineScope
        this.extra = onSelect
        this.state = selected
        this.dependency = current
    }
}
