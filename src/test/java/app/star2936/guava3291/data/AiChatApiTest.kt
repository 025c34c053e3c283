package app.star2936.guava3291.data

import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AiChatApiTest {
    @Before fun up() = StubSession.start()

    @Test fun chatStreamsDeltasBuiltFromTheMessage() = runBlocking {
        StubSession.loginByCode("chat@t.example")
        val text = StringBuilder()
        var done: AiChatApi.DonePayload? = null
        AiChatApi.streamChat("我叫小满，想听晨光", null, {}, {}, { text.append(it) }, {}, { done = it })
        assertTrue(text.toString(), text.contains("你叫小满") && text.contains("《晨光》"))
        val conv = done!!.conversationId
        assertEquals(conv, AiChatApi.conversations().first().id)
        assertEquals(listOf("user", "assistant"), AiChatApi.messages(conv).map { it.role })
        assertEquals(listOf("小满"), AiChatApi.memory().second.filter { it.kind == "name" }.map { it.v })
        AiChatApi.clearMemory()
        assertEquals(emptyList<AiChatApi.MemoryItem>(), AiChatApi.memory().second)
    }
}
