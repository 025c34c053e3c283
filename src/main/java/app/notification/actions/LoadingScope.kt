package app.notification.actions

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import loading.ComposeRetryHelper

suspend fun loadingScope(
    loadingFlag: MutableState<Boolean>,
    scope: CoroutineScope,
    stateA: MutableState<Boolean>,
    stateB: MutableState<Any?>,
    stateC: MutableState<Any?>,
    stateHolder: MutableIntState,
    stateD: MutableState<Any?>
) {
    // loadingFlag is set false only after load returns; if load throws, the flag stays true.
    loadingFlag.value = true

    ComposeRetryHelper.load(scope, stateHolder, stateA, stateB, stateC, stateD)

    loadingFlag.value = false
}
