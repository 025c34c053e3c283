package app.ui.lambdas

import androidx.compose.runtime.MutableState
import results.awaitResult

/** Suspends until both states hold a value. */
internal suspend fun awaitStates(firstState: MutableState<*>, secondState: MutableState<*>) = awaitResult(firstState, secondState)
