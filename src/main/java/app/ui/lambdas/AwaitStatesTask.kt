/*
 * Suspends by passing both mutable states straight to awaitStates.
 */
package app.ui.lambdas

import androidx.compose.runtime.MutableState

internal suspend fun awaitStatesTask(firstState: MutableState<*>, secondState: MutableState<*>) {
    awaitStates(firstState, secondState)
}
