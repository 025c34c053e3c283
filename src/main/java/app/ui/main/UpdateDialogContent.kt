/*
 * Returns the composable for one section of an update dialog, chosen by kind. Kind 0 gives the
 * title, defaulting to a generic new-version text. Kind 1 gives an optional version line followed
 * by release notes. Kind 2 gives a bold heading with the version appended. Any other value gives
 * the notes as plain 14 sp text.
 */
package app.ui.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.data.UpdateCheck
import palette.AppColors

internal fun UpdateDialogContent(check: UpdateCheck?, kind: Int): @Composable () -> Unit =
    when (kind) {
        // Kinds 0 and 1 use check!! inside the lambda, so a null check throws NullPointerException
        // when the content is composed, not when this function is called.
        0 -> { {
            Text(
                text = check!!.title ?: "发现新版本",
                color = AppColors.TextPrimary,
            )
        } }
        1 -> { {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                val version = check!!.version
                // The version line and its 8 dp gap appear only when version is neither null nor
                // empty.
                if (!version.isNullOrEmpty()) {
                    Text("新版本：${check.version}", color = Color(0xFF5CD68A))
                    Spacer(Modifier.height(8.dp))
                }
                Text(check.content ?: "", color = AppColors.TextSecondary)
            }
        } }
        // Kind 2 and the else branch tolerate a null check by falling back to empty text.
        2 -> { {
            Text(
                text = "发现新版本 " + (check?.version ?: ""),
                color = AppColors.TextPrimary,
                fontWeight = FontWeight.Bold,
            )
        } }
        else -> { {
            Text(check?.content ?: "", color = AppColors.TextSecondary, fontSize = 14.sp)
        } }
    }
