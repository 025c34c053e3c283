/*
 * Lays out the scrollable body of a sheet from an UpdateCheck: a heading, an optional version
 * line, the release text, an update button and, unless forced, a dismiss button. The update button
 * runs an OpenDownloadUrlAction built from the context, the check, onLater and forced. The dismiss
 * button runs a DelegatingAction wrapping onLater. Both handler objects are remembered, so
 * recompositions reuse them until their inputs change.
 */
package app.compose.actions

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.data.UpdateCheck
import palette.AppColors

/** Content of the update bottom sheet; the "later" option is only offered when the update is not forced. */
@Composable
internal fun ColumnScope.UpdateSheetContent(context: Context, updateCheck: UpdateCheck, onLater: () -> Unit, forced: Boolean) {
    // Padding comes before verticalScroll, so the 24 dp inset stays fixed while long release text
    // scrolls inside it.
    Column(
        modifier = Modifier
            .padding(24.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null title falls back to a fixed default heading.
        Text(
            text = updateCheck.title ?: "发现新版本",
            color = Color.White,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold
        )
        val version = updateCheck.version
        // The version line and its spacer appear only for a non-null, non-empty version, so an
        // empty string hides them just as null does.
        if (!version.isNullOrEmpty()) {
            Spacer(Modifier.height(8.dp))
            Text(
                text = "新版本：" + updateCheck.version,
                color = AppColors.SubText,
                fontSize = 14.sp
            )
        }
        Spacer(Modifier.height(14.dp))
        // Null content renders as empty text, and the spacing above and below it remains.
        Text(
            text = updateCheck.content ?: "",
            color = Color.White.copy(alpha = 0.85f),
            fontSize = 15.sp,
            lineHeight = 24.sp
        )
        Spacer(Modifier.height(24.dp))
        // Keyed on all four inputs, so a new action object is built only when one of them changes;
        // otherwise clicks go to the stored instance.
        val onUpdateClick = remember(updateCheck, context, forced, onLater) {
            OpenDownloadUrlAction(context, updateCheck, onLater, forced)
        }
        // Clickable follows clip, so the touch feedback stays inside the 16 dp rounded corners.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(AppColors.Accent)
                .clickable(onClick = onUpdateClick::invoke),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "去更新",
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
        // When forced, this branch is skipped and the update button is the only action in the
        // sheet.
        if (!forced) {
            Spacer(Modifier.height(8.dp))
            // Keyed only on onLater, the sole changing input of this wrapper.
            val onLaterClick = remember(onLater) { DelegatingAction(onLater, 0) }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp)
                    .clickable(onClick = onLaterClick::invoke),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "以后再说",
                    color = Color.White.copy(alpha = 0.6f),
                    fontSize = 15.sp
                )
            }
        }
        // Bottom space below the last button, present whether or not the dismiss option is shown.
        Spacer(Modifier.height(24.dp))
    }
}
