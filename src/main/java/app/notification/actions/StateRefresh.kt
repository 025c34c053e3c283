package app.notification.actions

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import loading.ComposeRetryHelper

suspend fun stateRefresh(
    stateHolder: MutableIntState,
    stateA: MutableState<Any?>,
    stateB: MutableState<Any?>,
    stateC: MutableState<Any?>
) {
    // Unlike playerStateReset, no state is cleared before the refresh.
    ComposeRetryHelper.refresh(stateHolder, stateA, stateB, stateC)
}
