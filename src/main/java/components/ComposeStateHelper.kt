@file:JvmName("ComposeStateHelper")

package components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.data.Track
import palette.AppColors
import widgets.TrackCover
import androidx.compose.material3.Text as MaterialText

// The small track and text pieces whose restart lambdas (app/ui/compose, ComposableDispatcher) call them by these names.

/** A list position (1-based) and a length in milliseconds as m:ss, accented when [selected]. */
@Composable
fun Duration(modifier: Modifier, index: Int, duration: Long, selected: Boolean = false) {
    val color = if (selected) AppColors.Accent else AppColors.TextSecondary
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        MaterialText("${index + 1}", color = color, fontSize = 12.sp)
        Spacer(Modifier.width(8.dp))
        MaterialText("%d:%02d".format(duration / 60000, duration / 1000 % 60), color = color, fontSize = 12.sp)
    }
}

/** An icon over a label (the discover screen's empty and failed states). */
@Composable
fun IconLabel(icon: ImageVector, label: String, modifier: Modifier = Modifier) = app.ui.discover.EmptyState(icon, label, modifier)

/** A text in [style] at [fontSize] sp. */
@Composable
@JvmName("Text")
fun Text(text: String, modifier: Modifier, style: TextStyle, fontSize: Float, color: Color = AppColors.TextPrimary) =
    MaterialText(text, modifier, color = color, fontSize = fontSize.sp, style = style)

/** A text in [style] (the player card's title text). */
@Composable
fun StyledText(text: String, modifier: Modifier, style: TextStyle) = widgets.TitleText(text, modifier, style)

/** A track's cover with its play progress (0..1) around it; tapping runs [onClick]. */
@Composable
fun TrackAction(track: Track, modifier: Modifier, progress: Float, onClick: () -> Unit) {
    Box(modifier.clickable(onClick = onClick), contentAlignment = Alignment.Center) {
        TrackCover(track, Modifier.size(40.dp), 20.dp, track.title)
        CircularProgressIndicator(progress = { progress }, modifier = Modifier.size(48.dp), color = AppColors.Accent)
    }
}

/** A row with [title] (taking [weight] of the width) and the track's author; tapping runs [onClick] while [enabled]. */
@Composable
fun TrackItem(track: Track, onClick: () -> Unit, modifier: Modifier, enabled: Boolean, weight: Float, title: String) {
    Row(modifier.clickable(enabled = enabled, onClick = onClick).padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        MaterialText(title, Modifier.weight(weight), color = AppColors.TextPrimary, fontSize = 15.sp, maxLines = 1)
        MaterialText(track.displayAuthor, color = AppColors.TextSecondary, fontSize = 12.sp, maxLines = 1)
    }
}

/** A track's cover and title with [content] below; tapping runs [onClick]. */
@Composable
fun TrackCard(track: Track, onClick: () -> Unit, content: @Composable () -> Unit) {
    Column(Modifier.width(150.dp).clickable(onClick = onClick)) {
        TrackCover(track, Modifier.size(150.dp), 12.dp, track.title)
        MaterialText(track.title, color = AppColors.TextPrimary, fontSize = 14.sp, maxLines = 1)
        content()
    }
}
