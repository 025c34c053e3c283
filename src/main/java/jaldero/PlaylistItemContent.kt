/*
 * Draws one item of a lazy list or grid by index, in one of two modes picked by the constructor
 * that built the object. Both constructors store their arguments in the same untyped fields, and
 * Content casts them back according to kind, so each field means something different per mode. In
 * the track mode a row shows a cover or initial, the title and the singer, plays the track on tap
 * and launches a removal coroutine from the delete icon. In the scene mode the item's title is
 * compared with a selected and a current title to mark it, and a launcher becomes its click
 * action.
 */
package jaldero

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.state.SceneGridItem
import app.ui.lambdas.PlaylistActionLauncher
import app.compose.state.SceneItem
import app.mine.ui.PlayTrackAction
import app.star2936.guava3291.data.Track
import palette.AppColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// kind 0 draws a track row of a playlist, kind 1 an entry of the scene grid
internal class PlaylistItemContent {
    /**
     * The index must lie within the list given to the constructor, and every cast below assumes
     * the types that the constructor for the current kind stored; a mismatch fails at run time
     * with ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun Content(index: Int) {
        if (kind == 0) {
            val track = tracks[index] as Track
            val tracksState = state as MutableState<List<Track>>
            // Keyed on track, so the play action is rebuilt only when a different track sits at
            // this index; the 2 is passed to PlayTrackAction as given.
            val playAction = remember(track) { PlayTrackAction(track, tracksState, 2) }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = playAction as () -> Unit)
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .clip(RoundedCornerShape(9.dp))
                        .background(AppColors.cardBackground),
                    contentAlignment = Alignment.Center
                ) {
                    val coverUrl = track.cover
                    if (!coverUrl.isNullOrEmpty()) {
                        NetworkImage(track.cover, null, Modifier.fillMaxSize(), ContentScale.Crop)
                    } else {
                        // Without a cover, the first character of the title stands in for it
                        Text(
                            text = track.title.take(1),
                            color = AppColors.accent,
                            fontSize = 18.sp
                        )
                    }
                }
                Spacer(Modifier.width(12.dp))
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(3.dp)
                ) {
                    val trackTitle = track.title
                    Text(
                        text = trackTitle,
                        color = AppColors.textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1
                    )
                    val name = track.displayAuthor
                    Text(
                        text = name ?: "未知歌手",
                        color = AppColors.textSecondary,
                        fontSize = 12.sp,
                        maxLines = 1
                    )
                }
                val coroutineScope = scope as CoroutineScope
                val playlistId = extra as String
                val context = dependency as Context
                // Keyed on all four inputs so the lambda is rebuilt when any of them changes; each
                // tap launches a new coroutine in the stored scope, and the trailing Unit makes
                // the lambda a () -> Unit instead of returning the Job.
                val removeAction = remember(coroutineScope, playlistId, context, track) {
                    { coroutineScope.launch { RemoveTrackAction(playlistId, track, context, tracksState)() }; Unit }
                }
                Icon(
                    imageVector = Icons.Default.Delete,
                    contentDescription = "移除",
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .clickable(onClick = removeAction)
                        .padding(6.dp)
                        .size(16.dp),
                    tint = Color(0xFFFF6B6B).copy(alpha = 0.7f)
                )
            }
        } else {
            val item = tracks[index] as SceneItem
            val title = item.title
            // In this mode state holds the selected title; a null selection never matches a
            // non-null title.
            val currentTitle = (state as MutableState<String?>).value

            val isActive = currentTitle == title
            // dependency is compared on its own, so an item can be active and child-active at the
            // same time.
            val isChildActive = (dependency as State<String?>).value == title

            val coroutineScope = scope as CoroutineScope
            val onSelect = extra as () -> Unit
            val onClick = remember(item, coroutineScope, onSelect) {
                // state is not among the remember keys; the launcher keeps the MutableState object
                // captured on first composition.
                PlaylistActionLauncher(item, coroutineScope, state as MutableState<String?>, onSelect) as () -> Unit
            }
            SceneGridItem(
                item.icon,
                title,
                isActive,
                isChildActive,
                onClick
            )
        }
    }
    /**
     * Only the scene constructor sets kind to 1; the track constructor relies on this default of
     * 0.
     */
    private var kind: Int = 0
    /**
     * Holds Track objects in kind 0 and SceneItem objects in kind 1.
     */
    private var tracks: List<Any?> = emptyList()
    /**
     * CoroutineScope in both modes.
     */
    private var scope: Any? = null
    /**
     * The list state of tracks in kind 0, the selected title in kind 1.
     */
    private var state: Any? = null
    /**
     * The playlist id in kind 0, the select callback in kind 1.
     */
    private var extra: Any? = null
    /**
     * A Context in kind 0, the current title State in kind 1.
     */
    private var dependency: Any? = null

    constructor(list: List<SceneItem>, coroutineScope: CoroutineScope, onSelect: () -> Unit, selected: MutableState<String?>, current: State<String?>) {
        this.kind = 1
        this.tracks = list
        this.scope = coroutineScope
        this.extra = onSelect
        this.state = selected
        this.dependency = current
    }

    constructor(list: List<Track>, tracksState: MutableState<List<Track>>, coroutineScope: CoroutineScope, playlistId: String, context: Context) {
        this.tracks = list
        this.state = tracksState
        this.scope = coroutineScope
        this.extra = playlistId
        this.dependency = context
    }

}
