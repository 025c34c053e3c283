/*
 * Applies each event of a streamed chat reply to the shared ChatState by editing the message at
 * streamingIndex in its messages list. Reason and Delta text only goes into pending buffers, and a
 * flush is scheduled for later. Cards and Done force a final flush before they write, so buffered
 * text reaches the message first. An Upgrade restarts the same message in place at a new level,
 * and direct list edits are followed by bumpRevision.
 */
package app.chat.ui

import app.star2936.guava3291.data.AiChatApi
import kotlinx.coroutines.flow.FlowCollector

internal class EventCollector(
    private val viewModel: ChatState,
) : FlowCollector<AiChatApi.Event> {
    override suspend fun emit(value: AiChatApi.Event) {
        val i = viewModel.streamingIndex
        val msgs = viewModel.messages
        when (val event = value) {
            is AiChatApi.Event.Meta -> {
                // The conversation id is set only from the first Meta that carries a non-empty
                // one, and later ids never overwrite it.
                if (viewModel.conversationId.value == null &&
                    event.conversationId.isNotEmpty()
                ) {
                    viewModel.conversationId.value = event.conversationId
                }
                event.profile?.let { viewModel.profile.value = it }
                event.remain?.let { viewModel.highlightIndex.value = it.toInt() }
                event.limit?.takeIf { it > 0 }?.let { viewModel.historyLimit.value = it }
                // Meta fills the level only while it is empty, whereas Upgrade and Done overwrite
                // it.
                if (i != null && i < msgs.size && msgs[i].level.isEmpty()) {
                    msgs[i] = msgs[i].copy(level = event.mode)
                }
                if (event.mode == "fast") viewModel.setStatusText("正在接你的话…")
            }

            is AiChatApi.Event.Thinking -> viewModel.setStatusText(
                when (event.mode) {
                    "deep" -> "这题她想得久一点…"
                    "think" -> "她认真想一下…"
                    else -> "正在接你的话…"
                },
            )

            is AiChatApi.Event.Reason -> {
                // Without a streaming message the text is dropped, and the return ends emit for
                // this event only.
                if (i == null || event.text.isEmpty()) return
                // Only the first reasoning chunk stamps the start time, which Done later uses to
                // compute reasonSeconds.
                if (viewModel.reasonStartTime == null) {
                    viewModel.reasonStartTime = System.currentTimeMillis()
                }
                viewModel.pendingReasoning += event.text
                // Chunks are batched: text builds up in the pending buffer and reaches the message
                // through a flush scheduled 70 ms out, not once per chunk.
                viewModel.scheduleFlush(70L)
            }

            is AiChatApi.Event.Delta -> {
                if (i == null || event.text.isEmpty()) return
                viewModel.pendingContent += event.text
                viewModel.scheduleFlush(70L)
            }

            is AiChatApi.Event.Upgrade -> if (i != null && i < msgs.size) {
                // Buffered text and the scheduled flush job belong to the abandoned attempt, so
                // both are dropped before the reset; otherwise stale text could land in the
                // restarted reply.
                viewModel.pendingContent = ""
                viewModel.pendingReasoning = ""
                viewModel.streamJob?.cancel()
                viewModel.streamJob = null
                msgs[i] = msgs[i].copy(
                    content = "",
                    segments = emptyList(),
                    level = event.to,
                    streaming = true,
                    reasoning = "",
                    reasonDone = false,
                    reasonSeconds = 0.0,
                    reasonOpen = true,
                    cards = emptyList(),
                )
                viewModel.lastSplitTime = 0L
                viewModel.reasonStartTime = null
                viewModel.setStatusText(
                    if (event.to == "deep") "她觉得不够透，往深里再想一遍…"
                    else "她觉得刚才没答到位，重新想一遍…",
                )
                viewModel.bumpRevision()
            }

            is AiChatApi.Event.Cards -> {
                // Flushing first writes the buffered text into msgs[i], so the copy below starts
                // from current content.
                viewModel.flushPending(final = true)
                if (i != null && i < msgs.size && event.cards.isNotEmpty()) {
                    msgs[i] = msgs[i].copy(cards = event.cards)
                    viewModel.bumpRevision()
                }
            }

            is AiChatApi.Event.Done -> {
                viewModel.flushPending(final = true)
                viewModel.flushDeadline = 0L
                if (i != null && i < msgs.size) {
                    var message = msgs[i]
                    if (event.content.isNotEmpty()) {
                        // Server content replaces the streamed text and the segments are cleared;
                        // splitUntilStable rewrites the list entry itself, so the message is read
                        // back afterwards.
                        message = message.copy(content = event.content, segments = emptyList())
                        msgs[i] = message
                        viewModel.splitUntilStable(i)
                        message = msgs[i]
                    }
                    if (event.cards.isNotEmpty()) {
                        message = message.copy(cards = event.cards)
                    }
                    message = message.copy(level = event.mode, streaming = false)
                    // Reasoning seconds are computed as elapsed milliseconds divided by 1000, so a
                    // start 2500 ms ago gives 2.5, and a missing start time gives about 0.
                    if (message.reasoning.isNotEmpty() && !message.reasonDone) {
                        message = message.copy(
                            reasonSeconds = (System.currentTimeMillis() -
                                (viewModel.reasonStartTime ?: System.currentTimeMillis())) / 1000.0,
                            reasonDone = true,
                            reasonOpen = false,
                        )
                    }
                    msgs[i] = message
                    viewModel.bumpRevision()
                }
            }
        }
    }
}
