/*
 * Draws one similar-track entry as a full-width clickable row: a column with the title and author
 * on the left, and the item's label on the right, centred vertically.
 */
package similar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.data.SimilarTrack
import palette.AppColors

/** A row of the similar-tracks list: title, author and how alike it sounds; tapping plays it. */
@Composable
fun SimilarTrackRow(item: SimilarTrack, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the column all the width the label leaves, so the label stays at the
        // row's end however long the title is.
        Column(Modifier.weight(1f)) {
            // maxLines = 1 on both lines keeps each row the same height.
            Text(item.track.title, color = AppColors.TextPrimary, fontSize = 15.sp, maxLines = 1)
            Text(item.track.displayAuthor, color = AppColors.TextSecondary, fontSize = 12.sp, maxLines = 1)
        }
        Text(item.label, color = AppColors.accent, fontSize = 12.sp)
    }
}
