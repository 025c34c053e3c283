/*
 * A composable that renders its text either as a remote image URL or as plain text, depending on
 * kind.
 */
package ui.comment

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.draw.shadow
import app.community.ui.RemoteImage
import palette.AppColors

class TextContentLambda(
    private val text: String,
    private val kind: Int
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        when (kind) {
            // Kind 0 treats text as an image URL; the image fills the width at a fixed 300 dp
            // height and is fitted inside without cropping.
            0 -> {
                RemoteImage(
                    url = text,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(300.dp)
                        .shadow(12.dp),
                    contentScale = ContentScale.Fit,
                )
            }
            // Kind 1 and every other value render identically, as text in the app's text colour.
            1 -> {
                Text(
                    text = text,
                    color = AppColors.TextColor
                )
            }
            else -> {
                Text(
                    text = text,
                    color = AppColors.TextColor
                )
            }
        }
    }
}
