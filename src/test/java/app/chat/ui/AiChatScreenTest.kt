package app.chat.ui

import android.content.Context
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.star2936.guava3291.data.AiChatApi
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.StubSession
import app.star2936.guava3291.state.LocalPlayHistory
import app.star2936.guava3291.state.PlayerManager
import app.star2936.guava3291.state.PlayerSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class AiChatScreenTest {
    private val scope = CoroutineScope(Dispatchers.IO)
    private val chat = ChatState(scope)
    private val input = mutableStateOf("")

    private var playerStarted = false

    @Before fun up() = StubSession.start()

    /** The player as the app starts it, with plain preferences in place of the keystore-backed ones. */
    private fun startPlayer() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        PlayerSession::class.java.getDeclaredField("prefs").apply { isAccessible = true }
            .set(PlayerSession, ctx.getSharedPreferences("player_session_chat", Context.MODE_PRIVATE))
        LocalPlayHistory.init(ctx)
        PlayerManager.queue.value = emptyList()
        PlayerManager.currentIndex.value = 0
        PlayerManager.init(ctx)
        playerStarted = true
    }

    @After fun down() {
        if (!playerStarted) return
        StubSession.stopPlayer()
    }

    private fun send(text: String) {
        input.value = text
        ChatInputAction(chat, input, 0).invoke()
        StubSession.waitFor { !chat.isStreaming }
    }

    private fun reply() = chat.messages.last().let { (it.segments + it.content).joinToString("") }

    @Test fun messageGetsStreamedReplyBuiltFromIt() = runBlocking {
        StubSession.loginByCode("chatui1@t.example")
        send("我叫小满，想听晨光")
        assertEquals(listOf("user", "assistant"), chat.messages.map { it.role })
        assertTrue(reply(), reply().contains("你叫小满"))
        assertEquals(AiChatApi.conversations().first().id, chat.conversationId.value)
    }

    @Test fun replyShowsPieceByPieceWhileStreamingUnderAStatusLine() = runBlocking {
        StubSession.loginByCode("chatui10@t.example")
        input.value = "我叫小满，我喜欢民谣，想听晨光"
        ChatInputAction(chat, input, 0).invoke()
        // What the row shows (segments, then content) at each moment of the stream
        val shown = mutableSetOf<String>()
        val status = mutableSetOf<String>()
        while (chat.isStreaming) {
            status += chat.statusText.value
            chat.messages.lastOrNull()?.takeIf { it.streaming }?.let { m -> shown += (m.segments + m.content).joinToString("").filterNot(Char::isWhitespace) }
            Thread.sleep(5)
        }
        val final = reply().filterNot(Char::isWhitespace)
        val partial = shown.filter { it.isNotEmpty() && it != final }
        assertTrue("$shown / $final", partial.isNotEmpty() && partial.all { final.startsWith(it) })
        assertTrue(status.toString(), "正在接你的话…" in status)
    }

    @Test fun stopStreamingEndsTheRound() = runBlocking {
        StubSession.loginByCode("chatui2@t.example")
        input.value = "你好"
        ChatInputAction(chat, input, 0).invoke()
        assertTrue(chat.isStreaming)
        ChatInputAction(chat, input, 0).invoke()
        assertFalse(chat.isStreaming)
        assertNull(chat.sendJob)
    }

    @Test fun quotaErrorText() = runBlocking {
        val user = StubSession.loginByCode("chatui3@t.example")
        StubServer.store.chatUsed["${user.id}|${LocalDate.now()}"] = 30
        send("你好")
        assertTrue(chat.errorMessage.value.toString(), chat.errorMessage.value!!.contains("今天聊到上限了"))
    }

    @Test fun historyListOpenDeleteAndNewChat() = runBlocking {
        StubSession.loginByCode("chatui4@t.example")
        send("我叫阿青")
        val id = chat.conversationId.value!!
        ChatInputAction(chat, mutableStateOf(true), 1).invoke()
        assertTrue(chat.messages.isEmpty() && chat.conversationId.value == null)
        val list = mutableStateOf<List<AiChatApi.Conversation>>(emptyList())
        val loading = mutableStateOf(true)
        ConversationLoader(list, loading).invoke(this)
        assertEquals(listOf(id), list.value.map { it.id })
        ChatItemJob(chat, id).invoke(this)
        assertEquals(2, chat.messages.size)
        deleteConversation(id, mutableStateOf(""))
        ConversationLoader(list, loading).invoke(this)
        assertEquals(emptyList<String>(), list.value.map { it.id })
    }

    @Test fun memoryListDeleteClearReenable() = runBlocking {
        StubSession.loginByCode("chatui5@t.example")
        send("我叫小满")
        send("我喜欢民谣")
        val enabled = mutableStateOf(false)
        val loading = mutableStateOf(true)
        val items = mutableStateOf<List<AiChatApi.MemoryItem>>(emptyList())
        val errors = mutableListOf<String>()
        loadHistoryCoroutine(enabled, loading, { errors += it }, items).invoke(this)
        assertTrue(enabled.value && !loading.value && items.value.any { it.v == "小满" })
        val n = items.value.size
        // The dialog's store launches on its own scope while this thread waits.
        val store = MemoryStore(scope)
        store.delete(items.value.first { it.v == "小满" }, items, { errors += it })
        StubSession.waitFor { items.value.size == n - 1 }
        assertEquals(n - 1, AiChatApi.memory().second.size)
        store.clear(enabled, items, { errors += it })
        StubSession.waitFor { items.value.isEmpty() }
        assertEquals(emptyList<AiChatApi.MemoryItem>(), AiChatApi.memory().second)
        send("别记了")
        loadMemory(enabled, loading, { errors += it }, items)
        assertFalse(enabled.value)
        store.reopen(enabled, items, { errors += it }, loading)
        StubSession.waitFor { enabled.value }
        assertTrue(AiChatApi.memory().first)
        assertEquals(emptyList<String>(), errors)
    }

    @Test fun songCardPlaysItsTrack() = runBlocking {
        StubSession.loginByCode("chatui6@t.example")
        startPlayer()
        send("想听晨光")
        val card = chat.messages.last().cards.first { !it.isAction }
        val status = mutableStateOf<String?>(null)
        PlayCardJob(card, status).invoke(this)
        assertEquals("正在播放《${card.title}》", status.value)
        assertEquals(card.trackId, PlayerManager.current?.id)
    }

    private fun lastAction() = chat.messages.last().cards.mapNotNull { it.action }.single()

    @Test fun actionCardConfirmRunsItCancelTellsTheServer() = runBlocking {
        StubSession.loginByCode("chatui7@t.example")
        startPlayer()
        val a = Api.track("t1")
        val b = Api.track("t2")
        PlayerManager.play(a, listOf(a, b))
        val results = mutableStateMapOf<String, String>()
        send("下一首")
        val next = lastAction()
        assertEquals("pending", next.state)
        ActionDispatcher(results, scope, mutableStateOf(null)).invoke(next)
        assertEquals("done", results[next.actionId])
        assertEquals(b.id, PlayerManager.current?.id)
        send("上一首")
        val prev = lastAction()
        CancelActionHandler(results, scope).invoke(prev)
        assertEquals("canceled", results[prev.actionId])
        StubSession.waitFor { StubServer.store.actions[prev.actionId]?.second == "cancelled" }
        assertEquals(b.id, PlayerManager.current?.id)
    }

    @Test fun playerControlActionsDriveThePlayer() = runBlocking {
        StubSession.loginByCode("chatui8@t.example")
        startPlayer()
        val a = Api.track("t1")
        val b = Api.track("t2")
        PlayerManager.play(b, listOf(a, b))
        val confirm = ActionDispatcher(mutableStateMapOf(), scope, mutableStateOf(null))
        send("上一首")
        confirm(lastAction())
        assertEquals(a.id, PlayerManager.current?.id)
        PlayerManager.isPlaying.value = true
        send("暂停")
        confirm(lastAction())
        assertFalse(PlayerManager.isPlaying.value)
    }

    @Test fun reasoningPanelClosesWhenDoneAndToggles() = runBlocking {
        StubSession.loginByCode("chatui9@t.example")
        send("为什么下雨天适合听歌")
        val reply = chat.messages.last()
        assertTrue(reply.reasoning.isNotEmpty() && reply.reasonDone && !reply.reasonOpen)
        ToggleReasonAction(chat, reply).invoke()
        assertTrue(chat.messages.last().reasonOpen)
    }
}
