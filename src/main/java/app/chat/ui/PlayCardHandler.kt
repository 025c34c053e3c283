/*
 * Handler that launches a PlayCardJob in the given scope for each card it receives, returning at
 * once; the job reports its outcome through trackState.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.AiChatApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts a [PlayCardJob] for the tapped card.
 */
internal class PlayCardHandler(
    private val scope: CoroutineScope,
    private val trackState: MutableState<String?>
) : (AiChatApi.Card) -> Unit {

    override fun invoke(card: AiChatApi.Card) {
        scope.launch(block = PlayCardJob(card, trackState))
    }
}
