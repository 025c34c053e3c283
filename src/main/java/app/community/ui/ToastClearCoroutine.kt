/*
 * Clears the toast message after 1800 ms; if no message is set when it starts, it returns at once
 * without waiting.
 */
package app.community.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ToastClearCoroutine(
    val toastMessage: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (toastMessage.value != null) {
            delay(1800L)
            toastMessage.value = null
        }
    }
}
