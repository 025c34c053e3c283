/*
 * Sends a verification code through Api to the email normalized from emailState.
 */
package app.auth.ui

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Api

// [coroutine] sendEmailCode：发送验证码
suspend fun sendEmailCodeCoroutine(emailState: MutableState<String>) {
    // 验证码流入口与登录流一致：统一邮箱标准化（trim + lowercase）
    val email = emailState.value.trim().lowercase()
    Api.sendEmailCode(email)
}
