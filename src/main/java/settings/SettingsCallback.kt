package settings

import androidx.compose.runtime.MutableState

/** The settings sheets' state reset (variant 0 closes). */
fun SettingsCallback(state: MutableState<*>, variant: Int) = app.compose.actions2.ResetStateAction(state, variant) as () -> Unit
