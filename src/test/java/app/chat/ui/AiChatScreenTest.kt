package app.chat.ui

import androidx.compose.runtime.mutableStateOf
import app.star2936.guava3291.AppStart.Companion.click
import app.star2936.guava3291.AppStart.Companion.dialogNodes
import app.star2936.guava3291.AppStart.Companion.dialogTexts
import app.star2936.guava3291.AppStart.Companion.loggedIn
import app.star2936.guava3291.AppStart.Companion.step
import app.star2936.guava3291.AppStart.Companion.texts
import app.star2936.guava3291.AppStart.Companion.type
import app.star2936.guava3291.AppStart.Companion.waitFor
import app.star2936.guava3291.MainActivity
import app.star2936.guava3291.data.StubSession
import app.star2936.guava3291.state.AuthManager
import app.star2936.guava3291.state.PlayerManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import stubserver.text
import kotlinx.serialization.json.jsonObject
import java.time.LocalDate

/** The AI chat from the app's start (Discover's AI button): replies, the history and memory dialogs, song and action cards. */
@RunWith(RobolectricTestRunner::class)
class AiChatScreenTest {

    private fun openChat(email: String): MainActivity {
        val activity = loggedIn(email)
        click(activity, "发现")
        click(activity, "AI")
        waitFor(activity) { "聊天记录" in it }
        return activity
    }

    /** The signed-in user's one conversation on the server. */
    private fun conversation() = StubServer.store.conversations.values.single { it.userId == AuthManager.currentUser.value!!.id }

    /** Sends [text] and waits until the server's whole reply shows and the button is back to "发送". */
    private fun send(activity: MainActivity, text: String) {
        type(activity, 0, text)
        click(activity, "发送")
        waitFor(activity) { shown -> "发送" in shown && conversation().messages.last().content.filterNot(Char::isWhitespace)
            .let { it in shown.joinToString("").filterNot(Char::isWhitespace) } }
    }

    @Test
    fun replyWithReasoningStreamsInAndTheQuotaErrorShows() {
        val activity = openChat("chat-reply@t.example")
        send(activity, "为什么下雨天适合听歌")
        // The reasoning panel closed once the reply's words came; a tap opens it.
        val before = texts(activity).size
        click(activity, texts(activity).single { it.startsWith("想了 ") })
        waitFor(activity) { it.size == before + 1 }
        // Past the day's quota the server refuses and the screen says so.
        val used = "${AuthManager.currentUser.value!!.id}|${LocalDate.now()}"
        StubServer.store.chatUsed[used] = Int.MAX_VALUE
        type(activity, 0, "你好")
        click(activity, "发送")
        waitFor(activity) { it.any { t -> "今天聊到上限了" in t } }
        // Once the server allows more again, the next message is sent.
        StubServer.store.chatUsed[used] = 0
        val sent = conversation().messages.size
        send(activity, "你好")
        assertTrue(conversation().messages.size > sent)
    }

    @Test
    fun historyAndMemoryDialogsChangeTheServersState() {
        val activity = openChat("chat-dialogs@t.example")
        send(activity, "我叫阿青，我喜欢民谣")
        send(activity, "别记了")
        val me = AuthManager.currentUser.value!!.id
        click(activity, "聊天记录")
        waitFor(activity) { conversation().title in dialogTexts() }
        // Deleting the open conversation deletes it on the server and starts a new chat.
        click(activity, "删除", dialogNodes())
        waitFor(activity) { StubServer.store.conversations.values.none { c -> c.userId == me } &&
            StubServer.store.seed["aiProfile"]!!.jsonObject["signature"].text() in it }
        click(activity, "记忆")
        val memory = StubServer.store.memory.getValue(me)
        waitFor(activity) { dialogTexts().containsAll(memory.map { m -> m.v } + "记忆已关闭") }
        click(activity, "删掉", dialogNodes())
        waitFor(activity) { memory.size == 1 && dialogTexts().containsAll(memory.map { m -> m.v }) }
        click(activity, "清空她记得的一切", dialogNodes())
        waitFor(activity) { StubServer.store.memory[me] == null && "她还没记住什么" in dialogTexts() }
        click(activity, "重新开启", dialogNodes())
        waitFor(activity) { StubServer.store.memoryEnabled[me] == true && "记住了才会更懂你，随时可以删" in dialogTexts() }
    }

    @Test
    fun songCardPlaysAndActionCardsRunOrCancel() {
        val activity = openChat("chat-cards@t.example")
        send(activity, "想听晨光")
        val card = conversation().messages.last().cards.first()
        val track = StubServer.store.tracks.getValue(card["trackId"].text()!!)
        val plays = track.playCount
        click(activity, "《${track.title}》")
        // The notice goes after 1.8 s, which may pass before the server has counted the play.
        waitFor(activity) { "正在播放《${track.title}》" in it }
        waitFor(activity) { track.playCount > plays && PlayerManager.player.playWhenReady }
        // A player control runs here on confirm; a cancel is told to the server.
        send(activity, "暂停")
        click(activity, "确认")
        waitFor(activity) { "done" in it && !PlayerManager.player.playWhenReady }
        send(activity, "下一首")
        val action = conversation().messages.last().cards.single()["actionId"].text()!!
        click(activity, "取消")
        waitFor(activity) { "canceled" in it && StubServer.store.actions[action]?.second == "cancelled" }
    }

    /** Rules of the stream: the reply shows piece by piece under a status line; the button stops a round. */
    @Test
    fun replyStreamsPieceByPieceAndStopEndsTheRound() = runBlocking {
        StubSession.start()
        StubSession.loginByCode("chat-stream@t.example")
        // The screen's scope runs on the main thread, as does this test: the stream writes the list only while it idles.
        val chat = ChatState(CoroutineScope(Dispatchers.Main))
        val input = mutableStateOf("我叫小满，我喜欢民谣，想听晨光")
        ChatInputAction(chat, input, 0).invoke()
        val shown = mutableSetOf<String>()
        val status = mutableSetOf<String>()
        while (chat.isStreaming) {
            status += chat.statusText.value
            chat.messages.lastOrNull()?.takeIf { it.streaming }?.let { m -> shown += (m.segments + m.content).joinToString("").filterNot(Char::isWhitespace) }
            step()
            Thread.sleep(5)
        }
        val final = chat.messages.last().let { (it.segments + it.content).joinToString("") }.filterNot(Char::isWhitespace)
        val partial = shown.filter { it.isNotEmpty() && it != final }
        assertTrue("$shown / $final", partial.isNotEmpty() && partial.all { final.startsWith(it) })
        assertTrue(status.toString(), "正在接你的话…" in status)
        input.value = "你好"
        ChatInputAction(chat, input, 0).invoke()
        assertTrue(chat.isStreaming)
        ChatInputAction(chat, input, 0).invoke()
        assertFalse(chat.isStreaming)
        assertNull(chat.sendJob)
    }
}
