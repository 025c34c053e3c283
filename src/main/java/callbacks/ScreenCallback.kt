package callbacks

import androidx.compose.runtime.MutableState

/** The screens' state-setting click callback (3 clears a flag, 28 a message, 29 logs out). */
fun ScreenCallback(state: MutableState<*>, code: Int) = app.compose.actions.StateSetterAction(state, code) as () -> Unit
