package app.chat.ui

import kotlinx.coroutines.delay

/** Waits the given delay (at least 20 ms), then flushes the pending stream text. */
internal class DelayedReset(
    private val delayMillis: Long,
    private val viewModel: ChatState,
) {
    suspend operator fun invoke() {
        delay(delayMillis.coerceAtLeast(20L))
        viewModel.flushPending(false)
    }
}
