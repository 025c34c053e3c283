/*
 * Runs one streamed reply by collecting AiChatApi.stream into an EventCollector that edits
 * ChatState, then finalizes the message at streamingIndex. Quota errors and other errors are shown
 * and then fall through to that same finalization. Cancellation cleans up and rethrows, so nothing
 * after the try runs.
 */
package app.chat.ui

import app.star2936.guava3291.data.AiChatApi
import java.util.concurrent.CancellationException

internal class StreamChatJob(
    private val conversationId: String?,
    private val prompt: String,
    private val viewModel: ChatState,
) {
    suspend operator fun invoke() {
        try {
            AiChatApi.stream(
                conversationId = conversationId,
                text = prompt,
            ).collect(EventCollector(viewModel))
        } catch (e: AiChatApi.QuotaException) {
            viewModel.showError(e.message ?: "今天聊到上限了")
            viewModel.isLoading.value = false
        } catch (e: CancellationException) {
            // On cancellation the reply stops streaming and is removed if nothing was written to
            // it, and the rethrow lets cancellation still propagate.
            viewModel.flushDeadline = 0L
            val ci = viewModel.streamingIndex
            val msgs = viewModel.messages
            if (ci != null && ci < msgs.size) {
                msgs[ci] = msgs[ci].copy(streaming = false)
                if (msgs[ci].content.isEmpty() && msgs[ci].segments.isEmpty()) {
                    msgs.removeAt(ci)
                }
            }
            viewModel.isStreamingState.value = false
            throw e
        } catch (e: Exception) {
            viewModel.showError(e.message ?: "网络不太顺，等下再试")
        }

        // The final flush and split write any buffered text before the streaming flag and the
        // empty-reply check read the message.
        viewModel.flushPending(final = true)
        viewModel.flushDeadline = 0L
        val i = viewModel.streamingIndex
        val msgs = viewModel.messages
        if (i != null && i < msgs.size) {
            viewModel.splitUntilStable(i)
            val msg = msgs[i]
            if (msg.streaming) {
                var m = msg.copy(streaming = false)
                // Reasoning time is closed here as well, for the case where no Done event arrived
                // to close it.
                if (m.reasoning.isNotEmpty() && !m.reasonDone) {
                    m = m.copy(
                        reasonSeconds = (System.currentTimeMillis() -
                            (viewModel.reasonStartTime ?: System.currentTimeMillis())) / 1000.0,
                        reasonDone = true,
                        reasonOpen = false,
                    )
                }
                // Nothing arrived for this reply: mark it as failed with a retry hint.
                if (m.content.isEmpty() && m.segments.isEmpty() && !m.failed) {
                    m = m.copy(content = "刚才没接上，再说一次？", failed = true)
                }
                msgs[i] = m
            }
        }
        viewModel.isStreamingState.value = false
    }
}
