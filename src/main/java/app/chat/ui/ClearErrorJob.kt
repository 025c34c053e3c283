package app.chat.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Coroutine job that clears a shown message after a short delay.
 */
internal class ClearErrorJob(
    private val errorState: MutableState<String?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        // Returns at once when no message is set; otherwise clears it after 1.8 s, even if it
        // changed meanwhile.
        if (errorState.value != null) {
            delay(1800L)
            errorState.value = null
        }
    }
}
