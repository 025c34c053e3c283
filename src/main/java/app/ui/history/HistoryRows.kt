/*
 * Draws one play-history entry as a row and turns a tap into playback of the whole history.
 * HistoryRow only lays out what it is given. HistoryItemAction is the tap handler: it reads the
 * current list from the shared state at tap time, converts each entry with toTrack, and hands the
 * queue to PlayerManager.
 */
package app.ui.history

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.state.LocalPlayHistory
import app.star2936.guava3291.state.PlayerManager
import coil.compose.AsyncImage
import palette.AppColors

/** One play-history row: cover, title and artist; a tap runs [onClick]. */
@Composable
fun HistoryRow(item: LocalPlayHistory.Item, onClick: () -> Unit) {
    // clickable comes before padding in the chain, so the padded area is part of the tap target.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // An entry with an empty cover loads nothing and shows only the tinted backdrop. Otherwise
        // the image URL is built from the entry's id through Api.coverUrl, not from the cover
        // field itself.
        AsyncImage(
            if (item.cover.isEmpty()) null else Api.coverUrl(item.id),
            null,
            Modifier.size(48.dp).clip(RoundedCornerShape(8.dp)).background(AppColors.secondaryText.copy(alpha = 0.15f)),
            contentScale = ContentScale.Crop
        )
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text column whatever width the cover and the spacer leave, so long
        // titles ellipsize instead of widening the row.
        Column(Modifier.weight(1f)) {
            Text(item.title, color = AppColors.textPrimary, fontSize = 15.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(item.artist, color = AppColors.textSecondary, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/** Plays [item] with the history in [history] (a list of items) as the queue, in history order. */
class HistoryItemAction(private val item: LocalPlayHistory.Item, private val history: MutableState<*>) : () -> Unit {
    override fun invoke() {
        // The list is read when the tap happens. Every element must be a LocalPlayHistory.Item, or
        // the cast throws.
        val tracks = (history.value as List<*>).map { (it as LocalPlayHistory.Item).toTrack() }
        // The track that starts is the first one with a matching id, so with duplicate ids the
        // earliest wins. If no entry matches, first throws NoSuchElementException.
        PlayerManager.playInNormalMode(tracks.first { it.id == item.id }, tracks)
    }
}

/**
 * An empty cover string becomes null on the Track.
 */
fun LocalPlayHistory.Item.toTrack() = Track(id = id, title = title, artist = artist, cover = cover.ifEmpty { null })
