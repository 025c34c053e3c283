/*
 * Shows the change-password form: three masked fields, an error line, a success line and a submit
 * button. All six states, the coroutine scope and onBack go to PasswordChangeAction, which builds
 * the click handler. This screen only reads error, success and submitting, so writing them is left
 * to that handler.
 */
package app.star2936.guava3291.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.actions2.PasswordChangeAction
import palette.AppColors

/** Change password page: checks run in PasswordChangeAction kind 0, then AuthManager.changePassword. */
@Composable
fun ChangePasswordScreen(onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val old = remember { mutableStateOf("") }
    val new = remember { mutableStateOf("") }
    val confirm = remember { mutableStateOf("") }
    // Null means no message. A non-null value is drawn under the fields in the danger colour, and
    // success works the same way in the accent colour.
    val error: MutableState<String?> = remember { mutableStateOf(null) }
    val success: MutableState<String?> = remember { mutableStateOf(null) }
    // This flag is the button's enabled value, so a second tap can't start another submission
    // while it is true.
    val submitting = remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().background(AppColors.background)) {
        PageHeader("修改密码", onBack)
        Column(Modifier.padding(16.dp)) {
            OutlinedTextField(old.value, { old.value = it }, label = { Text("当前密码") }, visualTransformation = PasswordVisualTransformation(), modifier = Modifier.fillMaxWidth())
            OutlinedTextField(new.value, { new.value = it }, label = { Text("新密码") }, visualTransformation = PasswordVisualTransformation(), modifier = Modifier.fillMaxWidth())
            OutlinedTextField(confirm.value, { confirm.value = it }, label = { Text("确认新密码") }, visualTransformation = PasswordVisualTransformation(), modifier = Modifier.fillMaxWidth())
            error.value?.let { Text(it, color = AppColors.danger, fontSize = 13.sp) }
            success.value?.let { Text(it, color = AppColors.accent, fontSize = 13.sp) }
            Spacer(Modifier.height(16.dp))
            // remember keyed on scope keeps one handler across recompositions. The fields go in as
            // MutableState objects, so text typed after the handler is built is still visible
            // through them when it runs.
            Button(
                onClick = remember(scope) { PasswordChangeAction(scope, old, error, success, new, confirm, submitting, onBack) },
                enabled = !submitting.value,
                modifier = Modifier.fillMaxWidth(),
            ) { Text("确认修改") }
        }
    }
}
