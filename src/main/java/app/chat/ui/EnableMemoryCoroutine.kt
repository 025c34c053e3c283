/*
 * Enables memory through AiChatApi and reloads it through loadMemory with the same states, but
 * only on success; on failure onError is called instead. EnableMemoryCoroutine wraps the call as a
 * suspend function of a CoroutineScope, so it can be passed straight to launch.
 */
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
    runCatching { AiChatApi.enableMemory() }
        .onSuccess { loadMemory(memoryEnabled, isSaving, onError, list) }
        .onFailure { onError("开启失败") }
}

/** The same as a coroutine body, for ActionFunction's other modes (the continuation argument is unused). */
class EnableMemoryCoroutine(
    private val memoryEnabled: MutableState<Boolean>,
    private val isSaving: MutableState<Boolean>,
    private val onError: (String) -> Unit,
    private val list: MutableState<List<AiChatApi.MemoryItem>>,
    completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored, and the call uses only the stored states and callback.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = enableMemory(memoryEnabled, isSaving, onError, list)
}
