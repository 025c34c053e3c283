/*
 * Renders one row of a lazy list, choosing the row layout from kind and reading that row's data
 * from items at the given index. One class serves board selector chips, play-history rows, three
 * track-row variants and playlist rows, so items and captured must hold the types the chosen kind
 * expects. For kinds 0 to 4, captured is a shared string state handed to the row's click action.
 * For every other kind, it is a two-argument function passed to the playlist click action.
 */
package app.community.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.mine.ui.PlayTrackAction
import app.regex.StringUtils
import app.star2936.guava3291.data.CommunityApi
import app.star2936.guava3291.data.Playlist
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.state.LocalPlayHistory
import app.ui.history.HistoryItemAction
import app.ui.history.HistoryRow
import helpers.ComposeHelpers
import composestate.ComposeStateHelper
import content.ContentFunction
import palette.AppColors
import ui.comment.CommentImageAction

/**
 * items and captured are untyped and each branch of invoke casts them, so a value that does not
 * match kind fails at its cast when that row is composed.
 */
class ListItemContent(
    val items: List<Any>,
    val captured: Any,
    // Selects which kind of list row this content renders.
    val kind: Int
) : ContentFunction {

    /**
     * Runs once for each composed index, so index must be within the bounds of items.
     */
    @Composable
    override fun invoke(itemsScope: LazyItemScope, index: Int) {
        when (kind) {
            0 -> {
                val board = items[index] as CommunityApi.Board
                val selectedId = captured as MutableState<String>
                // Selection compares ids, so every board whose id equals the stored one is
                // highlighted, and a change to that state recomposes the chips that read it.
                val selected = selectedId.value == board.id
                Box(
                    ComposeHelpers.roundedClip(15, Modifier)
                        .background(if (selected) AppColors.selectedBackground else AppColors.background)
                        .clickable(onClick = SelectBoardAction(board, selectedId) as () -> Unit)
                        .padding(horizontal = 13.dp, vertical = 7.dp),
                    Alignment.TopStart
                ) {
                    Text(
                        board.name.ifEmpty { "板块" },
                        color = if (selected) AppColors.primaryText else AppColors.secondaryText,
                        fontSize = 12.sp
                    )
                }
            }

            1 -> {
                val item = items[index] as LocalPlayHistory.Item
                // History rows pass the same string state on to the item action.
                HistoryRow(item, HistoryItemAction(item, captured as MutableState<String>))
            }

            2 -> {
                val t = items[index] as Track
                // Kinds 2 and 3 draw the same track row and differ only in the integer given to
                // PlayTrackAction, 0 here and 1 below.
                app.star2936.guava3291.ui.mine.TrackRow(t, PlayTrackAction(t, captured as MutableState<String>, 0) as () -> Unit)
            }

            3 -> {
                val t = items[index] as Track
                app.star2936.guava3291.ui.mine.TrackRow(t, PlayTrackAction(t, captured as MutableState<String>, 1) as () -> Unit)
            }

            4 -> {
                val t = items[index] as Track
                // Kind 4 uses a different row builder and passes 3 to PlayTrackAction, with the
                // remaining arguments fixed at null, false, 0f and null.
                ComposeStateHelper.trackRow(
                    t,
                    PlayTrackAction(t, captured as MutableState<String>, 3) as () -> Unit,
                    null,
                    false,
                    0f,
                    null
                )
            }

            else -> {
                // Any kind outside 0 to 4 falls through to this branch, so items must then hold
                // Playlist values.
                val pl = items[index] as Playlist
                Row(
                    Modifier.fillMaxWidth()
                        .clickable(onClick = CommentImageAction(captured as Function2<*, *, *>, pl, 1) as () -> Unit)
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    Arrangement.Start,
                    Alignment.CenterVertically
                ) {
                    val cover = pl.cover
                    // A null cover and an empty cover both fall back to a text tile with the same
                    // 56 dp rounded shape, so rows stay aligned whether or not they have an image.
                    if (cover == null || cover.isEmpty()) {
                        Box(
                            ComposeHelpers.roundedCorners(Modifier.size(56.dp), 10f)
                                .background(AppColors.background),
                            Alignment.Center
                        ) {
                            Text(
                                StringUtils.truncate(1, pl.name),
                                color = AppColors.primaryText,
                                fontSize = 20.sp
                            )
                        }
                    } else {
                        // Crop scaling fills the whole 56 dp square with the cover.
                        RemoteImage(
                            pl.cover,
                            null,
                            ComposeHelpers.roundedCorners(Modifier.size(56.dp), 10f),
                            ContentScale.Crop
                        )
                    }
                    ComposeHelpers.spacer(14, Modifier)
                    // Weight 1 gives the text column all the width left after the 56 dp cover and
                    // the 14 spacer.
                    Column(
                        Modifier.weight(1f),
                        Arrangement.Top,
                        Alignment.Start
                    ) {
                        Text(
                            pl.name,
                            color = AppColors.headline,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                            maxLines = 1
                        )
                        val pd = pl.description
                        // The description line is left out when it is null or empty, so rows with
                        // a description are one line taller.
                        if (pd != null && pd.isNotEmpty()) {
                            Text(
                                pd,
                                color = AppColors.secondaryText,
                                fontSize = 12.sp,
                                maxLines = 1
                            )
                        }
                        Text(
                            "${pl.trackCount} 首",
                            color = AppColors.secondaryText,
                            fontSize = 12.sp
                        )
                    }
                }
            }
        }
    }
}
