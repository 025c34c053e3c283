package result

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import palette.AppColors

// Single-text rows of the app under the names their restart lambda (ScreenComposable) calls.

/** A placeholder line, centred and muted. */
@Composable
fun showPlaceholder(text: String) =
    Box(Modifier.fillMaxWidth().padding(vertical = 24.dp), contentAlignment = Alignment.Center) { Text(text, color = AppColors.TextTertiary, fontSize = 13.sp) }

/** A line of detail text. */
@Composable
fun showDetail(text: String) = Text(text, color = AppColors.TextSecondary, fontSize = 13.sp, modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp))

/** A notice line. */
@Composable
fun showNotice(text: String) = Text(text, color = AppColors.Accent, fontSize = 13.sp, modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
