/*
 * Holds the Compose state of one chat conversation and drives streaming replies. sendMessage
 * appends a user message and an empty assistant placeholder, records the placeholder's position in
 * streamingIndex and launches the stream job. Incoming text collects in pendingContent and
 * pendingReasoning, and flushPending moves it into the placeholder, deferring through
 * scheduleFlush until flushDeadline passes. splitMessage peels leading sentences into segments.
 * The job's finally block and stopStreaming both close the placeholder and drop it if it is empty.
 */
package app.chat.ui

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import app.star2936.guava3291.data.AiChatApi
import kotlin.random.Random
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay

class ChatState(private val scope: CoroutineScope) {
  @JvmField val messages = mutableStateListOf<AiChatApi.Message>()
  val isStreamingState = mutableStateOf(false)
  val statusText = mutableStateOf("正在想…")
  @JvmField val conversationId = mutableStateOf<String?>(null)
  val profile = mutableStateOf(AiChatApi.Profile())
  val highlightIndex = mutableStateOf<Int?>(null)
  val historyLimit = mutableStateOf(30)
  @JvmField val errorMessage = mutableStateOf<String?>(null)
  val isLoading = mutableStateOf(false)
  /**
   * Position in messages of the assistant reply being filled; every reader checks it against
   * messages.size before indexing.
   */
  var streamingIndex: Int? = null
  var pendingContent = ""
  var pendingReasoning = ""
  var reasonStartTime: Long? = null
  var sendJob: Job? = null
  var streamJob: Job? = null
  val revision = mutableStateOf(0)
  @JvmField val hasConversations = mutableStateOf(false)
  /**
   * Earliest wall-clock ms at which non-final content may be shown; sendMessage sets it 100 to 249
   * ms ahead and stopStreaming resets it to 0.
   */
  var flushDeadline = 0L
  /**
   * Time of the last split, used to throttle unforced splits; 0 means no split yet in this reply.
   */
  var lastSplitTime = 0L

  val currentProfile: AiChatApi.Profile get() = profile.value

  val currentHighlight: Int? get() = highlightIndex.value

  val isStreaming: Boolean get() = isStreamingState.value

  /**
   * Marks the reply failed but keeps any partial text, using msg only when content is empty;
   * errorMessage is set even with no streaming reply.
   */
  fun showError(msg: String) {
    val idx = streamingIndex
    if (idx != null && idx < messages.size) {
      val m = messages[idx]
      messages[idx] = m.copy(content = if (m.content.isEmpty()) msg else m.content, streaming = false, failed = true)
    }
    errorMessage.value = msg
  }

  suspend fun loadConversations() {
    // Auto-loads only into an empty screen with no chosen conversation; a failed or empty list
    // fetch leaves state untouched.
    if (messages.isNotEmpty() || conversationId.value != null) return
    val list = runCatching { AiChatApi.conversations() }.getOrNull()
    val first = list?.firstOrNull() ?: return
    loadMessages(first.id)
  }

  fun bumpRevision() { revision.value++ }

  fun splitMessage(index: Int, force: Boolean) {
    if (index >= messages.size) return
    val msg = messages[index]
    // At most two segments are cut off; later text stays in content.
    if (msg.segments.size >= 2) return
    val now = System.currentTimeMillis()
    // Unforced splits must be 300 ms apart: after a split at 1000, a call at 1200 does nothing.
    if (!force && lastSplitTime != 0L && now - lastSplitTime < 300L) return

    // 在至少 8 个字符后的换行或句末标点处切出首段
    val text = msg.content
    var splitAt = -1
    if (text.length >= 8) {
      val sk = "。！？!?…"
      val clk = "。！？!?…\"”’」』）)"
      var softNewline = -1
      var cjkEnd = -1
      var i = 0
      // Leading whitespace is skipped and not counted toward the 8-character minimum.
      while (i < text.length && text[i].isWhitespace()) i++
      var count = 0
      while (i < text.length) {
        val ch = text[i]
        count++
        i++
        if (ch == '\n') {
          if (count >= 8) { softNewline = i; break }
        } else if (ch in sk) {
          var j = i
          // Closing quotes and brackets stay with the first part, and a cut needs text after them.
          // In "Hello there! More", the "!" is the 12th character, j stops at 12, and the cut
          // yields "Hello there!" and "More".
          while (j < text.length && text[j] in clk) j++
          if (count >= 8 && j < text.length) { cjkEnd = j; break }
        }
      }
      // The loop stops at the first qualifying break, so only one of these is ever set.
      splitAt = if (softNewline > 0) softNewline else cjkEnd
    }

    if (splitAt > 0) {
      val segText = msg.content.substring(0, splitAt).trim()
      val remaining = msg.content.substring(splitAt).trim()
      if (segText.isEmpty()) return
      messages[index] = msg.copy(content = remaining, segments = msg.segments + segText)
      lastSplitTime = System.currentTimeMillis()
    }
  }

  /**
   * Forces up to two splits, stopping once two segments exist or a pass cuts nothing.
   */
  fun splitUntilStable(index: Int) {
    repeat(2) {
      if (index >= messages.size) return
      val before = messages[index].segments.size
      if (before >= 2) return
      splitMessage(index, true)
      if (messages[index].segments.size == before) return
    }
  }

  fun flushPending(final: Boolean) {
    // The pending timer is cancelled first so it cannot flush again; a deferred flush below
    // schedules a fresh one.
    streamJob?.cancel()
    streamJob = null
    // Without a valid target, buffered text is discarded.
    val idx = streamingIndex ?: run { pendingContent = ""; pendingReasoning = ""; return }
    if (idx >= messages.size) { pendingContent = ""; pendingReasoning = ""; return }

    val updates = messages[idx]
    var updated = updates
    val hasReasoning = pendingReasoning.isNotEmpty()
    val hasContent = pendingContent.isNotEmpty()

    // Reasoning is shown at once and ignores the deadline.
    if (hasReasoning) {
      updated = updated.copy(reasoning = updated.reasoning + pendingReasoning, reasonOpen = true)
      pendingReasoning = ""
    }

    var shouldFlush = hasContent
    if (hasContent && !final) {
      val now = System.currentTimeMillis()
      // 未到截止时间则推迟输出
      if (now < flushDeadline) {
        // Retries 20 ms past the deadline; a deadline 150 ms away gives a delay of about 170 ms.
        scheduleFlush(flushDeadline - System.currentTimeMillis() + 20)
        shouldFlush = false
      }
    }

    if (shouldFlush) {
      // The first content flush closes the reasoning block. Elapsed ms becomes seconds, so 2500 ms
      // gives 2.5, and a missing start time gives 0.
      if (!updated.reasonDone && updated.reasoning.isNotEmpty()) {
        updated = updated.copy(
          reasonDone = true,
          reasonSeconds = (System.currentTimeMillis() - (reasonStartTime ?: System.currentTimeMillis())) / 1000.0,
          reasonOpen = false,
        )
      }
      updated = updated.copy(content = updated.content + pendingContent, streaming = true)
      messages[idx] = updated
      pendingContent = ""
      // Splitting obeys the 300 ms throttle unless this is the final flush.
      splitMessage(idx, final)
    } else {
      messages[idx] = updated
    }

    if (hasReasoning || shouldFlush) bumpRevision()
  }

  fun scheduleFlush(ms: Long) {
    // Only one timer runs at a time; requests while it is active are dropped.
    if (streamJob?.isActive == true) return
    streamJob = scope.launch {
      delay(ms)
      flushPending(false)
    }
  }

  fun sendMessage(raw: String) {
    val prompt = raw.trim()
    // Blank input, an active stream or a load in progress makes this a no-op.
    if (prompt.isEmpty() || isStreaming || isLoading.value) return
    hasConversations.value = true
    errorMessage.value = null
    messages += AiChatApi.Message("u_" + System.currentTimeMillis(), "user", prompt, emptyList(), "", System.currentTimeMillis() / 1000.0)
    messages += AiChatApi.Message("a_" + System.currentTimeMillis(), "assistant", "", emptyList(), "fast", System.currentTimeMillis() / 1000.0, true)
    streamingIndex = messages.size - 1
    setStatusText("正在想…")
    isStreamingState.value = true
    pendingContent = ""
    pendingReasoning = ""
    reasonStartTime = null
    // The first visible content is held back for a random 100 to 249 ms.
    flushDeadline = System.currentTimeMillis() + Random.nextLong(100, 250)
    lastSplitTime = 0L
    streamJob?.cancel()
    streamJob = null
    bumpRevision()
    val convId = conversationId.value

    // A previous send job is cancelled, and its cancellation path flushes its own buffered text.
    sendJob?.cancel()
    sendJob = scope.launch {
      try {
        // The reply streams through StreamChatJob (the event flow of AiChatApi.stream): deltas,
        // reasoning, upgrades and the song and action cards land on the message at streamingIndex.
        StreamChatJob(convId, prompt, this@ChatState)()
      } catch (e: CancellationException) {
        // On cancellation, from stopStreaming or a newer send, whatever has arrived is flushed as
        // final.
        flushPending(true)
      } catch (e: Exception) {
        showError(e.message ?: "发送失败")
      } finally {
        sendJob = null
        val idx = streamingIndex
        if (idx != null && idx < messages.size) {
          splitUntilStable(idx)
          val last = messages[idx].copy(streaming = false)
          messages[idx] = last
          // A reply that ended with no content and no segments is removed from the list.
          if (last.content.isEmpty() && last.segments.isEmpty()) messages.removeAt(idx)
        }
        isStreamingState.value = false
        setStatusText("正在想…")
        bumpRevision()
      }
    }
  }

  fun setStatusText(text: String) {
    statusText.value = text
  }

  fun stopStreaming() {
    sendJob?.cancel()
    sendJob = null
    // The flush runs after the job is cancelled so late deltas cannot follow it.
    flushPending(true)
    flushDeadline = 0L
    val idx = streamingIndex
    if (idx != null && idx < messages.size) {
      splitUntilStable(idx)
      val msg = messages[idx]
      val s = msg.copy(content = msg.content, streaming = false)
      messages[idx] = s
      if (s.content.isEmpty() && s.segments.isEmpty()) messages.removeAt(idx)
    }
    isStreamingState.value = false
    setStatusText("正在想…")
    bumpRevision()
  }

  suspend fun loadMessages(id: String) {
    // Streaming is stopped before the list is replaced, so no flush writes into the loaded
    // conversation.
    stopStreaming()
    try {
      val msgs = AiChatApi.messages(id)
      messages.clear()
      messages.addAll(msgs)
      conversationId.value = id
      hasConversations.value = msgs.isNotEmpty()
      errorMessage.value = null
      bumpRevision()
    } catch (e: Exception) {
      // On failure the current messages and conversationId stay as they were.
      errorMessage.value = e.message ?: "会话加载失败"
    }
  }
}
