package app.chat.ui

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.AiChatApi

/**
 * 开启记忆动作。
 */
internal suspend fun enableMemory(
    memoryEnabled: MutableState<Boolean>,
    isSaving: MutableState<Boolean>,
    onError: (String) -> Unit,
    list: MutableState<List<AiChatApi.MemoryItem>>
) {
    // The list is reloaded only after enabling succeeds; a failure leaves every state unchanged.
    runCatching { AiChatApi.enableMemory() }
        .onSuccess { loadMemory(memoryEnabled, isSaving, onError, list) }
        .onFailure { onError("开启失败") }
}
