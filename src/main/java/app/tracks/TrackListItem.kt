package app.tracks

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import app.star2936.guava3291.data.Playlist
import app.star2936.guava3291.data.Track
import app.ui.lambdas.ComposeContentSlot
import app.ui.lambdas.PlaylistItemComposable
import kotlinx.coroutines.CoroutineScope

/** The add-to-playlist list's row at an index: PlaylistItemComposable, which adds [track] to that playlist. */
@Suppress("UNCHECKED_CAST")
internal fun TrackListItem(playlists: List<*>, scope: CoroutineScope, track: Track, onDone: () -> Unit): @Composable LazyItemScope.(Int) -> Unit =
    { index -> PlaylistItemComposable(playlists as List<Playlist>, scope, track, onDone, index) }

/** The list's "创建新歌单" row (ComposeContentSlot [index] 0): a tap sets [creating]. */
@Suppress("UNCHECKED_CAST")
internal fun TrackListFooter(creating: MutableState<*>, index: Int): @Composable LazyItemScope.() -> Unit =
    { ComposeContentSlot(creating as MutableState<Any?>, index).invoke(this, currentComposer, 0) }
