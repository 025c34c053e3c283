/*
 * Clears the result list and error, marks loading, then starts ComposeRetryHelper.load with those
 * states.
 */
package app.notification.actions

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import loading.ComposeRetryHelper

suspend fun playerStateReset(
    scope: CoroutineScope,
    stateHolder: MutableIntState,
    resultState: MutableState<Any?>,
    errorState: MutableState<Any?>,
    loadingState: MutableState<Boolean>,
    dataState: MutableState<Any?>
) {
    resultState.value = emptyList<Any?>()
    errorState.value = null
    loadingState.value = true

    // The states take the same positions as loadingScope's stateA to stateD: loading, error,
    // result, data.
    ComposeRetryHelper.load(scope, stateHolder, loadingState, errorState, resultState, dataState)
}
