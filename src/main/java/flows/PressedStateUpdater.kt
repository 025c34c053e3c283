package flows

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector of app/ui/compose/InteractionCollector (its kind 2): a press sets [pressedState],
 * its release or cancel clears it.
 */
class PressedStateUpdater(private val pressedState: MutableState<Boolean>, private val kind: Int) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        when (value) {
            is PressInteraction.Press -> pressedState.value = true
            is PressInteraction.Release, is PressInteraction.Cancel -> pressedState.value = false
        }
    }
}
