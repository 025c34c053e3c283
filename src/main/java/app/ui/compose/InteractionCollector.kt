package app.ui.compose

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.MutableState
import flows.PressedStateUpdater

/**
 * Feeds the interactions of [interactionSource] to a [PressedStateUpdater] on [pressedState].
 */
suspend fun InteractionCollector(interactionSource: MutableInteractionSource, pressedState: MutableState<Boolean>) {
    // Suspends until the calling coroutine is cancelled, since the interactions flow never
    // completes.
    interactionSource.interactions.collect(PressedStateUpdater(pressedState, 2))
}
