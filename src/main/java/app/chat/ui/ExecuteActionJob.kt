/*
 * Runs one action through AiChatApi and records the outcome in the shared results map keyed by
 * action id; a non-empty reply message also goes to messageState.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.star2936.guava3291.data.AiChatApi
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine job that executes an action and records its resulting state.
 */
internal class ExecuteActionJob(
    private val action: AiChatApi.Action,
    private val results: SnapshotStateMap<String, String>,
    private val messageState: MutableState<String?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        val actionId = action.actionId
        runCatching { AiChatApi.executeAction(actionId) }
            .onSuccess { r ->
                results[actionId] = if (r.ok) "done" else (r.state.ifEmpty { "failed" })
                if (r.message.isNotEmpty()) messageState.value = r.message
            }
            .onFailure {
                // Any throwable from the call lands here, so the id is marked failed and nothing
                // is rethrown.
                results[actionId] = "failed"
            }
    }
}
