package app.chat.ui

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.AiChatApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** What the memory dialog reports back: a message for the screen to show. */
typealias MemoryAction = String

/** The memory dialog's jobs: re-enable, delete one, clear all. */
internal class MemoryStore(private val scope: CoroutineScope) {
    fun reopen(enabled: MutableState<Boolean>, items: MutableState<List<AiChatApi.MemoryItem>>, onAction: (MemoryAction) -> Unit, loading: MutableState<Boolean>) {
        app.auth.ui.ActionFunction(scope, enabled, loading, onAction, items, 2).invoke()
    }

    fun delete(item: AiChatApi.MemoryItem, items: MutableState<List<AiChatApi.MemoryItem>>, onAction: (MemoryAction) -> Unit) {
        scope.launch { deleteMemory(item, onAction, items) }
    }

    fun clear(enabled: MutableState<Boolean>, items: MutableState<List<AiChatApi.MemoryItem>>, onAction: (MemoryAction) -> Unit) {
        scope.launch { clearMemory(onAction, items, enabled) }
    }
}
