@file:JvmName("ComposeStateHelper")

package app.compose.helpers

import android.support.v4.media.session.b
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import palette.AppColors

/** A label. */
@Composable
fun ComposeLabel(text: String, modifier: Modifier) = Text(text, modifier, color = AppColors.TextSecondary, fontSize = 12.sp)

/** A page with only a back header. */
@Composable
fun ComposeAction(onBack: () -> Unit) = b(onBack)
