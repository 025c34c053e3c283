/*
 * Sends an email code under a 20-second limit, then counts down from 60 to 0, one step per second.
 * sending is reset only after the countdown finishes or an error is caught, so it stays true for
 * the whole countdown. The class runs the same function as a suspend lambda over a scope.
 */
package app.auth.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

// [coroutine] 整个发送 + 倒计时块：20 秒超时兜底发送，随后进入 60 秒倒计时
// 1000 是每秒递减 1 的倒计时步进
suspend fun resendCountdownCoroutine(
    countdown: MutableIntState,
    emailState: MutableState<String>,
    errorMessage: MutableState<String?>,
    sending: MutableState<Boolean>,
) {
    try {
        // The limit covers only the send, not the countdown that follows.
        withTimeout(20000L) {
            sendEmailCodeLauncher(emailState)
        }
        countdown.intValue = 60
        while (countdown.intValue > 0) {
            delay(1000L)
            countdown.intValue = countdown.intValue - 1
        }
    } catch (_: TimeoutCancellationException) {
        errorMessage.value = "发送超时，请检查网络后重试"
    } catch (error: Exception) {
        errorMessage.value = error.message ?: "发送失败，请重试"
    }
    sending.value = false
}

/** The same as a coroutine body, for ActionFunction mode 0 (the continuation argument is unused). */
class ResendCountdownCoroutine(
    private val countdown: MutableIntState,
    private val emailState: MutableState<String>,
    private val errorMessage: MutableState<String?>,
    private val sending: MutableState<Boolean>,
    completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = resendCountdownCoroutine(countdown, emailState, errorMessage, sending)
}
