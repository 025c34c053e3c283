/*
 * Runs an email login on the IO dispatcher and turns any thrown exception into errorMessage. It
 * then ends the loading state.
 */
package app.auth.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// AuthManager.loginEmail 在后台线程完成。
// [coroutine] 邮箱登录块：IO 线程完成登录，随后恢复 loading，无错误时跳转
// onSuccess：() -> Unit
suspend fun loginAction(
    onSuccess: () -> Unit,
    emailState: MutableState<String>,
    passwordState: MutableState<String>,
    errorMessage: MutableState<String?>,
    loading: MutableState<Boolean>,
) {
    try {
        withContext(Dispatchers.IO) {
            loginEmailCoroutine(emailState, passwordState)
        }
    } catch (error: Exception) {
        errorMessage.value = error.message ?: "登录失败"
    }
    // Cleared on both the success and failure paths. onSuccess then runs only if errorMessage is
    // still null.
    loading.value = false
    if (errorMessage.value == null) onSuccess()
}
