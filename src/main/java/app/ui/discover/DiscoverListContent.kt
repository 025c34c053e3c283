/*
 * Fills the discover screen's lazy list when invoked with a LazyListScope. Items are added in a
 * fixed order: header, sheet card, an optional "more" row with the songs section, an optional
 * latest caption with the new-songs section, then recommendations. The song and new-song blocks
 * are skipped when their lists are empty, but the recommendations section is always added, even
 * when empty. The callbacks are captured into the item lambdas, so clicks reach the handlers held
 * by this instance.
 */
package app.ui.discover

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance

class DiscoverListContent(
    val caption: Double?,
    val title: String,
    val subtitle: String,
    val headerLabel: String,
    val moreLabel: String,
    val songs: List<Song>,
    val newSongs: List<Song>,
    val recommendations: List<Song>,
    val onHeaderClick: () -> Unit,
    val onMoreClick: () -> Unit,
    val onSongClick: (Song) -> Unit,
    val onNewSongClick: (Song) -> Unit,
) : (LazyListScope) -> Unit {
    /**
     * Each composableLambdaInstance call carries its own integer key; give any new item a key of
     * its own.
     */
    override fun invoke(scope: LazyListScope) {
        scope.item(content = DiscoverItemLambda.header)
        val label = headerLabel
        val onClick = onHeaderClick
        val titleText = title
        val subtitleText = subtitle
        val value = caption
        scope.item(content = composableLambdaInstance(-1701249165, true, SheetContentLambda(titleText, subtitleText, value, label, onClick)))
        if (!songs.isEmpty()) {
            val onMore = onMoreClick
            val more = moreLabel
            scope.item(content = composableLambdaInstance(1648235727, true, ComposeContentLambda(onMore, more, 0)))
            val entries: List<Song> = songs
            val onSong = onSongClick
            scope.item(content = composableLambdaInstance(626827896, true, DiscoverSectionsContent(0, entries, onSong)))
        }
        if (!newSongs.isEmpty()) {
            scope.item(content = DiscoverItemLambda.latest)
            val recommendations2 = newSongs
            val lambda5 = onNewSongClick
            scope.item(content = composableLambdaInstance(899103713, true, DiscoverSectionsContent(1, recommendations2, lambda5)))
        }
        val recommendations3 = recommendations
        // The recommendations section is wired to onNewSongClick, not onSongClick, so taps there
        // reach the new-song handler.
        val lambda6 = onNewSongClick
        scope.item(content = composableLambdaInstance(1789302866, true, DiscoverSectionsContent(2, recommendations3, lambda6)))
    }
}
