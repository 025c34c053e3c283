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
        // The local state is marked canceled first. runCatching swallows any failure of the server
        // call, so a failed cancel still shows canceled.
        actionResults[action.actionId] = "canceled"
        scope.launch {
            runCatching { AiChatApi.cancelAction(action.actionId) }
        }
    }
}
