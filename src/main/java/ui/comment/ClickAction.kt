/*
 * Chooses one of three click behaviours from kind, and casts first, second and stateHolder to
 * different types in each branch. Kind 0 toggles a comment's like inside a coroutine. Kind 1 plays
 * a similar track. Any other kind starts a search or recommended stream and then calls a follow-up
 * callback.
 */
package ui.comment

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.star2936.guava3291.data.Comment
import app.star2936.guava3291.data.SimilarTrack
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.state.Library
import app.star2936.guava3291.state.PlayerManager

class ClickAction(
    private val kind: Int,
    private val stateHolder: MutableState<*>,
    private val first: Any?,
    private val second: Any?
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val comment = first as Comment
                (second as CoroutineScope).launch {
                    ToggleCommentLikeTask(
                        comment,
                        stateHolder as MutableState<Map<String, Pair<Boolean, Int>>>
                    ).run()
                }
            }
            1 -> {
                // Kind 1 passes the tapped track, plus the track of every entry in the state list,
                // in list order.
                val similar = second as SimilarTrack
                val mySimTracks = stateHolder.value as List<SimilarTrack>
                (first as (Track, List<Track>) -> Unit).invoke(
                    similar.track,
                    mySimTracks.map { it.track }
                )
            }
            else -> {
                // A query of only whitespace counts as empty, so "  " clears the search context
                // and falls back to the recommended stream over the whole library.
                val query = (stateHolder.value as String).trim()
                val target = first as Track
                if (query.isEmpty()) {
                    Library.searchContext.value = null
                    PlayerManager.startRecommendedStream(
                        track = target,
                        tracks = Library.tracks.value
                    )
                } else {
                    Library.startSearchStream(query, target)
                }
                (second as () -> Unit)()
            }
        }
    }
}
