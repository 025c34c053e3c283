/*
 * Runs chat actions. Player-control actions call PlayerManager right away and are marked done in
 * the shared result map. Other actions are marked running, then handed, with statusState, to
 * ExecuteActionJob in a coroutine launched on scope.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.star2936.guava3291.data.AiChatApi
import app.star2936.guava3291.state.PlayerManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ActionDispatcher(
    private val actionResults: SnapshotStateMap<String, String>,
    private val scope: CoroutineScope,
    private val statusState: MutableState<String?>,
) : (AiChatApi.Action) -> Unit {
    override fun invoke(action: AiChatApi.Action) {
        if (action.isPlayerControl) {
            // An op that matches no branch does nothing, yet the action is still marked done
            // below.
            when (action.op) {
                "play" -> PlayerManager.resumePlayback()
                "pause" -> PlayerManager.pausePlayback()
                "next" -> PlayerManager.next()
                "prev" -> PlayerManager.previous()
            }
            actionResults[action.actionId] = "done"
        } else {
            // The running mark is set before the launch, so it is in the map before the job
            // starts.
            actionResults[action.actionId] = "running"
            scope.launch {
                ExecuteActionJob(action, actionResults, statusState).invoke(this)
            }
        }
    }
}
