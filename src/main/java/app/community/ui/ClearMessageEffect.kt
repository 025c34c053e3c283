/*
 * Clears a non-null message after 1800 ms, so a shown message disappears by itself.
 */
package app.community.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun ClearMessageEffect(messageState: MutableState<String?>) {
        if (messageState.value != null) {
            delay(1800)
            messageState.value = null
        }
}
