/*
 * Sets a non-null message back to null after 1.8 seconds; a null message returns at once.
 */
package app.community.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun clearMessageAfterDelay(message: MutableState<String?>) {
    if (message.value != null) {
        delay(1800L)
        message.value = null
    }
}
