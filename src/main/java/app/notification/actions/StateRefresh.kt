/*
 * Forwards a counter and three states to ComposeRetryHelper.refresh; StateRefresh runs the same
 * call as a coroutine body.
 */
package app.notification.actions

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import loading.ComposeRetryHelper

/**
 * Takes no coroutine scope, unlike the load-based helpers in this package.
 */
suspend fun stateRefresh(
    stateHolder: MutableIntState,
    stateA: MutableState<Any?>,
    stateB: MutableState<Any?>,
    stateC: MutableState<Any?>
) {
    ComposeRetryHelper.refresh(stateHolder, stateA, stateB, stateC)
}

/** The same as a coroutine body, for ActionFunction mode 1 (the continuation argument is unused). */
class StateRefresh(
    private val stateHolder: MutableIntState,
    private val stateA: MutableState<Any?>,
    private val stateB: MutableState<Any?>,
    private val stateC: MutableState<Any?>,
    completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * The scope passed to invoke is ignored; refresh gets only the counter and the states held
     * since construction.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = stateRefresh(stateHolder, stateA, stateB, stateC)
}
