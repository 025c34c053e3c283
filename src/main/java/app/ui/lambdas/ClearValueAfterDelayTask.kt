/*
 * Sets a float state to null after 1500 ms, returning at once if it is already null.
 */
package app.ui.lambdas

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun clearValueAfterDelayTask(valueState: MutableState<Float?>) {
    val gen = valueState.value ?: return
    delay(1500)
    // A different value written during the wait is kept.
    if (valueState.value == gen) valueState.value = null
}
