package app.chat.ui

import app.star2936.guava3291.data.AiChatApi
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CancelActionHandler(
    private val actionResults: SnapshotStateMap<String, String>,
    private val scope: CoroutineScope,
) : (AiChatApi.Action) -> Unit {
    override fun invoke(action: AiChatApi.Action) {
        // The local state is marked canceled first. If the server call fails or the server refuses
        // the cancel, the previous state is restored so a failed cancel does not show canceled.
        val previous = actionResults[action.actionId]
        actionResults[action.actionId] = "canceled"
        scope.launch {
            val ok = runCatching { AiChatApi.cancelAction(action.actionId) }.getOrNull()?.ok == true
            if (!ok && actionResults[action.actionId] == "canceled") {
                if (previous == null) actionResults.remove(action.actionId)
                else actionResults[action.actionId] = previous
            }
        }
    }
}
