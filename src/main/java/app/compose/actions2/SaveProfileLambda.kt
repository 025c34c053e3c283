/*
 * Sends the edited profile fields to AuthManager.updateProfile and calls onSuccess once it
 * returns. Any exception only sets saving back to false, and success leaves the flag for the
 * caller.
 */
package app.compose.actions2

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.state.AuthManager

suspend fun saveProfile(
    onSuccess: () -> Unit,
    nameState: MutableState<String>,
    bioState: MutableState<String>,
    birthdaySt: MutableState<String>,
    websiteState: MutableState<String>,
    avatarDataState: MutableState<ByteArray?>,
    saving: MutableState<Boolean>
) {
    return try {
        // bioState goes in as gender and websiteState as signature; birthday text that is not an
        // integer, such as "abc", becomes age 0.
        AuthManager.updateProfile(
            name = nameState.value.trim(),
            gender = bioState.value,
            age = birthdaySt.value.toIntOrNull() ?: 0,
            signature = websiteState.value.trim(),
            avatar = avatarDataState.value,
            null
        )
        onSuccess()
    } catch (e: Exception) { saving.value = false }
}
