/*
 * Shows an AlertDialog with a TextField while visible. The field's text lives in state remembered
 * per initial text, so a new text resets the field while typing survives recomposition. Confirm
 * passes the current input to onConfirm and leaves closing to the caller through visible.
 */
@file:JvmName("ComposeRetryHelper")

package dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import palette.AppColors

/** While [visible], a dialog titled [title] to edit [text]; confirm passes the edited text on. */
@Composable
fun InputDialog(title: String, text: String, visible: Boolean, onConfirm: (String) -> Unit, onDismiss: () -> Unit) {
    // Returning before remember drops the remembered input, so reopening starts from text again.
    if (!visible) return
    val input = remember(text) { mutableStateOf(text) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton({ onConfirm(input.value) }) { Text("确定", color = AppColors.Accent) } },
        dismissButton = { TextButton(onDismiss) { Text("取消", color = AppColors.TextSecondary) } },
        title = { Text(title, color = AppColors.TextPrimary) },
        text = { TextField(input.value, { input.value = it }) },
        containerColor = AppColors.sheetContainer,
    )
}
