@file:JvmName("ComposeStateHelper")

package app.compose.helpers

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.ui.settings.EmptyBackHeaderPage
import palette.AppColors

/** A label. */
@Composable
fun ComposeLabel(text: String, modifier: Modifier) = Text(text, modifier, color = AppColors.TextSecondary, fontSize = 12.sp)

/** A page with only a back header. */
@Composable
fun ComposeAction(onBack: () -> Unit) = EmptyBackHeaderPage(onBack)
