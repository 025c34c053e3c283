/*
 * Suspend block that fetches the conversation list into a state and then clears a loading flag.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.AiChatApi
import kotlinx.coroutines.CoroutineScope

/** Loads the conversation list (empty on failure), then clears the loading flag. */
internal class ConversationLoader(
    private val perceived: MutableState<List<AiChatApi.Conversation>>,
    private val updated: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val runCatching = runCatching { AiChatApi.conversations() }
        // A thrown error and a null result both leave an empty list, and the flag below is cleared
        // either way.
        this.perceived.value = runCatching.getOrNull() ?: emptyList()
        this.updated.value = false
    }
}
