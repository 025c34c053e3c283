/*
 * Shows a bottom sheet where the user picks one of five fixed reasons for a track and may type a
 * note, and the submit button passes both to onSubmit. The reason and note live in remembered
 * state inside the sheet, so they start over each time the sheet enters composition. Dismissal is
 * reported through onDismiss. Submitting does not close the sheet or clear its fields, so the
 * caller decides what happens next.
 */
package app.star2936.guava3291.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.data.Track
import palette.AppColors

private val feedbackReasons = listOf("音质问题", "歌词错误", "歌曲信息错误", "无法播放", "其他")

/** Feedback on a track: pick a reason, add an optional note, submit as (reason, note). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TrackFeedbackSheet(track: Track, onDismiss: () -> Unit, onSubmit: (String, String) -> Unit) {
    // Starts on the first reason, so submitting without tapping any row sends the first list entry
    // with an empty note.
    var reason by remember { mutableStateOf(feedbackReasons.first()) }
    var note by remember { mutableStateOf("") }
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = AppColors.sheetBackground) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp)) {
            Text("反馈 · ${track.title}", color = Color.White, fontSize = 16.sp)
            Spacer(Modifier.height(8.dp))
            // The rows act as a single choice: tapping one stores it as reason. The row equal to
            // reason is drawn in the purple highlight and all others in white.
            feedbackReasons.forEach { r ->
                Text(
                    r,
                    color = if (r == reason) Color(0xFFA06BFF) else Color.White,
                    fontSize = 15.sp,
                    modifier = Modifier.fillMaxWidth().clickable { reason = r }.padding(vertical = 10.dp),
                )
            }
            OutlinedTextField(note, { note = it }, Modifier.fillMaxWidth(), placeholder = { Text("补充说明（可选）") })
            TextButton({ onSubmit(reason, note) }) { Text("提交") }
            Spacer(Modifier.height(8.dp))
        }
    }
}
