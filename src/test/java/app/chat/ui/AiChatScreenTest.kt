package app.chat.ui

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import app.star2936.guava3291.data.AiChatApi
import app.star2936.guava3291.data.StubSession
import app.star2936.guava3291.state.PlayerManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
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

    @Before fun up() = StubSession.start()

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

}
