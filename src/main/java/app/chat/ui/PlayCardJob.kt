/*
 * Fetches the card's track by trackId, plays it as a one-item queue and writes a status line
 * naming its title into the shared state.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.AiChatApi
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.state.PlayerManager
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine job that loads the card's track, plays it and reports the outcome.
 */
internal class PlayCardJob(
    private val card: AiChatApi.Card,
    private val state: MutableState<String?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        runCatching { Api.track(card.trackId) }
            .onSuccess { track ->
                PlayerManager.play(track, listOf(track))
                state.value = "正在播放《${track.title}》"
            }
            .onFailure {
                // Only a throw from the fetch lands here; errors from play inside onSuccess are
                // not caught.
                state.value = "《${card.title}》暂时播不了"
            }
    }
}
