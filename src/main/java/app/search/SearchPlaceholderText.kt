/*
 * Draws a fixed prompt string as a Text composable. It takes no parameters, so its wording, color
 * and size never change with state.
 */
package app.search

import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun SearchPlaceholderText() {
                    // Placeholder text in half-opacity white, sized 15 through sp.
                    Text(
                    text = "输入歌名或歌手",
                    color =  Color.White.copy(alpha = 0.5f),
                    fontSize = 15.sp
                )
}
