/*
 * Starts ComposeRetryHelper.load only when a notification event is present and a target id is
 * given, and otherwise does nothing.
 */
package app.notification.actions

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.star2936.guava3291.state.NotificationEvent
import kotlinx.coroutines.CoroutineScope
import loading.ComposeRetryHelper

suspend fun notificationEventHandler(
    targetId: String?,
    eventState: State<NotificationEvent?>,
    scope: CoroutineScope,
    stateA: MutableState<Boolean>,
    stateB: MutableState<Any?>,
    stateC: MutableState<Any?>,
    stateHolder: MutableIntState,
    stateD: MutableState<Any?>
) {
    // A null event skips loading, whatever the target id is.
    if ((eventState.value as NotificationEvent?) != null) {
        // With an event but no target id, the function returns without loading.
        if (targetId != null) {
            ComposeRetryHelper.load(scope, stateHolder, stateA, stateB, stateC, stateD)
        } else {
            return
        }
    }
}
