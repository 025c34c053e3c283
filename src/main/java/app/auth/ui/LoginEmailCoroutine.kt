package app.auth.ui

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.state.AuthManager

// [coroutine] loginEmail：标准化邮箱后直接发起登录
suspend fun loginEmailCoroutine(
    emailState: MutableState<String>,
    passwordState: MutableState<String>,
) {
    // Same normalization as the send-code path. The password is passed without trimming.
    val email = emailState.value.trim().lowercase()
    val password = passwordState.value
    AuthManager.loginEmail(email, password)
}
