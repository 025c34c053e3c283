/*
 * Raises a caller-owned loading flag, passes the scope, counter and four states to
 * ComposeRetryHelper.load, and lowers the flag once that call returns; LoadingScope runs the same
 * work as a coroutine body.
 */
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
    // Set before load starts, so the flag reads true for the whole call.
    loadingFlag.value = true

    ComposeRetryHelper.load(scope, stateHolder, stateA, stateB, stateC, stateD)

    // Reached only when load returns normally; an exception from load propagates with the flag
    // still true.
    loadingFlag.value = false
}

/** The same as a coroutine body, for SubmitCommentAction kind 3 (the continuation argument is unused). */
class LoadingScope(
    private val loadingFlag: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val stateA: MutableState<Boolean>,
    private val stateB: MutableState<Any?>,
    private val stateC: MutableState<Any?>,
    private val stateHolder: MutableIntState,
    private val stateD: MutableState<Any?>,
    completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The launched scope is ignored, and the scope captured at construction goes to load.
     */
    override suspend fun invoke(launched: CoroutineScope) = loadingScope(loadingFlag, scope, stateA, stateB, stateC, stateHolder, stateD)
}
