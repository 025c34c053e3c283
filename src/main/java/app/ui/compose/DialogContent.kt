package app.ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import app.star2936.guava3291.data.Track
import palette.AppColors
import androidx.compose.material3.LocalTextStyle
import widgets.TitleText

/**
 * Composable content: [kind] 0 shows the title of a [Track] over the whole area,
 * any other kind a clickable confirm text that runs the given action.
 */
class DialogContent(val data: Any, val kind: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Kind 0 needs a Track as data, any other kind a () -> Unit; a mismatch throws here.
        if (kind == 0) {
            val track = data as Track
            // The title fills all the space the caller gives this content.
            TitleText(track.title, Modifier.fillMaxSize(), LocalTextStyle.current)
        } else {
            val onClick = data as () -> Unit
            // Only the text itself is clickable, so the tap area matches its bounds.
            Text(
                text = "好",
                modifier = Modifier.clickable { onClick() },
                color = AppColors.ActionText,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}
