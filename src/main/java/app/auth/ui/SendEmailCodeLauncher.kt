/*
 * Moves the code-sending call onto the IO dispatcher and suspends the caller until it completes.
 */
package app.auth.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 在 IO 线程发送验证码
suspend fun sendEmailCodeLauncher(emailState: MutableState<String>) = withContext(Dispatchers.IO) {
    sendEmailCodeCoroutine(emailState)
}
