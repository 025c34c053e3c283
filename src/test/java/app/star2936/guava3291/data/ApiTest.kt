package app.star2936.guava3291.data

import app.star2936.guava3291.data.StubSession.loginByCode
import app.star2936.guava3291.state.AuthManager
import app.star2936.guava3291.state.NotificationBus
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class ApiTest {
    @Before fun up() = StubSession.start()

    private fun get(url: String, range: String? = null) = Api.http.newCall(
        Request.Builder().url(url).apply { range?.let { header("Range", it) } }.build()).execute()

    @Test fun loginByCodeRegisterAndChangePassword() = runBlocking {
        val u = loginByCode("newbie@t.example")
        assertEquals("newbie", u.account)
        assertFalse(u.token.isNullOrEmpty())
        AuthManager.register("", "sun", "secret1".toByteArray(), "小太阳", 2, "2001-05-01", byteArrayOf(7, 7))
        val me = AuthManager.currentUserValue!!
        assertEquals("小太阳" to "女", me.name to me.gender)
        get(me.avatarURL).use { assertArrayEquals(byteArrayOf(7, 7), it.body!!.bytes()) }
        AuthManager.changePassword("secret1", "secret2")
        assertEquals(me.id, Api.login("sun", "secret2").id)
        assertEquals("小太阳", Api.fetchUserProfile(me.id).name)
    }

    @Test fun similarLyricAndSignedStream() = runBlocking {
        loginByCode("search@t.example")
        assertFalse(Api.similar("t1", 3).any { it.id == "t1" })
        val lrc = Api.fetchLyric("t1")
        assertTrue(lrc, lrc.startsWith("[ti:晨光]") && lrc.contains("[00:00.50]<500,500>清<"))
        val url = Api.signedStreamUrl("t1", true)
        assertTrue(url, url.startsWith("${Api.BASE}/stream/t1?quality=low&exp="))
        get(url, "bytes=0-3").use { assertEquals(206 to "RIFF", it.code to it.body!!.string()) }
        get(url.replace("sig=", "sig=x")).use { assertEquals(403, it.code) }
    }

    @Test fun likeToggleShowsInLikes() = runBlocking {
        val me = loginByCode("likes@t.example")
        val before = Api.track("t5").likeCount!!
        assertEquals(true to before + 1, Api.toggleLike("t5", "android"))
        assertEquals(true, Api.track("t5").isLiked)
        assertEquals(listOf("t5"), Api.likedTracks(me.id).map { it.id })
        assertEquals(listOf("t5"), Api.myLikes(1, 20).list.map { it.id })
        assertEquals(false to before, Api.toggleLike("t5", "android"))
    }

    @Test fun commentWithUploadedImageAndLike() = runBlocking {
        val me = loginByCode("comments@t.example")
        val url = Api.uploadCommentImage(byteArrayOf(1, 2, 3), "a.png")
        get(url).use { assertArrayEquals(byteArrayOf(1, 2, 3), it.body!!.bytes()) }
        val count = Api.track("t6").commentCount!!
        Api.postComment("t6", me.id, me.name, "好听", listOf(url))
        assertEquals(count + 1, Api.track("t6").commentCount)
        val c = Api.createMusicApiService().comments("t6").first()
        assertEquals(Triple("好听", url, me.id), Triple(c.content, c.commentImageURL, c.userId))
        assertEquals(true to 1, Api.toggleCommentLike(c.id))
        assertEquals("好听", Api.myComments(1, 10).list.single().content)
    }

    @Test fun commentOnMyTrackIsPushedAndListed() = runBlocking {
        NotificationBus.stop()
        AuthManager.login("xiaxia", "123456")
        StubSession.waitFor { StubServer.online("u1") }
        val fan = loginByCode("fan@t.example") // a login doesn't restart the bus: the socket stays u1's
        Api.postComment("t4", fan.id, fan.name, "想听现场版", emptyList())
        StubSession.waitFor { NotificationBus.lastEvent.value?.notification?.content == "想听现场版" }
        NotificationBus.stop()
        AuthManager.login("xiaxia", "123456")
        val n = Api.notifications()
        assertEquals("comment" to fan.id, n.list.first().type to n.list.first().fromUserId)
        assertTrue(n.unread > 0)
        Api.markNotificationsRead()
        assertEquals(0, Api.notifications().unread)
    }

    @Test fun errorPaths() = runBlocking {
        Api.sendEmailCode("err@t.example")
        val e = assertThrows(Api.ApiException::class.java) { runBlocking { Api.loginEmail("err@t.example", "000000") } }
        assertEquals("验证码错误", e.message)
        val me = loginByCode("err@t.example")
        AuthManager.setCurrentUserValue(me.copy(token = "expired"))
        assertThrows(Api.ApiException::class.java) { runBlocking { Api.toggleLike("t1", "android") } }
        assertNull(AuthManager.currentUserValue)
        AuthManager.setCurrentUserValue(me.copy(token = "expired"))
        assertThrows(HttpException::class.java) { runBlocking { Api.myStats() } }
        assertNull(AuthManager.currentUserValue)
        // a sign answer that isn't JSON (the lyric text) → the unsigned address
        assertEquals("${Api.BASE}/stream/t1", signedStreamUrl("${Api.BASE}/lyric/t1", "${Api.BASE}/stream/t1", false))
    }
}
