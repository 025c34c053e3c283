package app.ui.main

import androidx.compose.runtime.MutableState

/** The state-writing click callback under the name the main screen's lambdas use. */
fun StateCallback(state: MutableState<*>, code: Int) = StateResetAction(state, code) as () -> Unit
