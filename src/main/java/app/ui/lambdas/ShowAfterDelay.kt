/*
 * After 5000 ms, sets showDebugInfo true, unless cancelled first.
 */
package app.ui.lambdas

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun ShowAfterDelay(showDebugInfo: MutableState<Boolean>) {
    delay(5000)
    showDebugInfo.value = true
}
