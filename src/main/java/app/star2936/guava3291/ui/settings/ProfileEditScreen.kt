/*
 * Shows the profile editor: a round avatar that opens the system content picker, and four text
 * fields that UserProfileLoader seeds once. A picked image is read fully into bytes off the main
 * thread and replaces the account's avatar URL in the preview. The save button's handler comes
 * from PasswordChangeAction, which gets the field states, the avatar bytes, saving and onBack.
 * While saving is true the button is disabled and its label changes.
 */
package app.star2936.guava3291.ui.settings

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.compose.actions2.PasswordChangeAction
import app.compose.actions2.UserProfileLoader
import app.star2936.guava3291.state.AuthManager
import coil.compose.AsyncImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import palette.AppColors

/** Profile edit page: avatar, name, gender, signature, age; saves through AuthManager.updateProfile. */
@Composable
fun ProfileEditScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val name = remember { mutableStateOf("") }
    val gender = remember { mutableStateOf("保密") }
    val signature = remember { mutableStateOf("") }
    val age = remember { mutableStateOf("") }
    // Null until an image is picked. While it is null, the avatar shows the current user's avatar
    // URL instead.
    val avatar: MutableState<ByteArray?> = remember { mutableStateOf(null) }
    val saving = remember { mutableStateOf(false) }
    // The loader gets the four field states and a null fifth argument. It runs as a suspend
    // extension on the effect's scope, once each time the screen enters composition.
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(Unit) {
        (UserProfileLoader(name, gender, signature, age, null) as suspend CoroutineScope.() -> Unit).invoke(this)
    }
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) scope.launch {
            // The read runs on Dispatchers.IO. A null stream or any exception ends as null, which
            // resets avatar to the URL fallback instead of keeping an earlier pick.
            avatar.value = withContext(Dispatchers.IO) { runCatching { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull() }
        }
    }
    Column(Modifier.fillMaxSize().background(AppColors.background)) {
        PageHeader("修改用户信息", onBack)
        Box(
            Modifier.align(Alignment.CenterHorizontally).size(84.dp).clip(CircleShape).background(AppColors.avatarBackground)
                .clickable { picker.launch("image/*") }
        ) {
            // Coil accepts both a ByteArray and a URL string as the model. When both are null, the
            // circle shows only its background colour.
            AsyncImage(model = avatar.value ?: AuthManager.currentUserValue?.avatarURL, contentDescription = null, modifier = Modifier.fillMaxSize())
        }
        Column(Modifier.padding(16.dp)) {
            OutlinedTextField(name.value, { name.value = it }, label = { Text("昵称") }, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(gender.value, { gender.value = it }, label = { Text("性别") }, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(age.value, { age.value = it }, label = { Text("年龄") }, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(signature.value, { signature.value = it }, label = { Text("签名") }, modifier = Modifier.fillMaxWidth())
            Spacer(Modifier.height(16.dp))
            // Keyed on scope, this builds one handler per scope. It gets the fields as state
            // objects, so later edits are visible to it when it is tapped.
            Button(
                onClick = remember(scope) { PasswordChangeAction(scope, saving, onBack, name, gender, age, signature, avatar) },
                enabled = !saving.value,
                modifier = Modifier.fillMaxWidth(),
            ) { Text(if (saving.value) "保存中…" else "保存") }
        }
    }
}
