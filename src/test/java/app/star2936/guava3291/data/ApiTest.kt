/*
 * Runs Api and AuthManager against the stub server that StubSession starts before each test, then
 * checks the server's store and the returned objects. The tests cover profile fields, avatar
 * bytes, a changed password, notifications pushed over the bus's socket, and error answers. All
 * tests share the server's store and AuthManager's current user, so logging in as another user
 * changes whom later calls act as.
 */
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
    /**
     * Sets the server address before Api reads it and gives AuthManager plain preferences, so it
     * must run first.
     */
    @Before fun up() = StubSession.start()

    private fun get(url: String) = Api.http.newCall(Request.Builder().url(url).build()).execute()

    @Test fun loginByCodeRegisterAndChangePassword() = runBlocking {
        val u = loginByCode("newbie@t.example")
        assertEquals("newbie", u.account)
        assertFalse(u.token.isNullOrEmpty())
        // Gender 2 is read back as "女", and the two bytes become the avatar fetched below.
        AuthManager.register("", "sun", "secret1".toByteArray(), "小太阳", 2, "2001-05-01", byteArrayOf(7, 7))
        val me = AuthManager.currentUserValue!!
        assertEquals("小太阳" to "女", me.name to me.gender)
        get(me.avatarURL).use { assertArrayEquals(byteArrayOf(7, 7), it.body!!.bytes()) }
        AuthManager.changePassword("secret1", "secret2")
        assertEquals(me.id, Api.login("sun", "secret2").id)
        assertEquals("小太阳", Api.fetchUserProfile(me.id).name)
    }

    @Test fun commentOnMyTrackIsPushedAndListed() = runBlocking {
        val owner = StubServer.store.users.getValue("u1")
        NotificationBus.stop()
        AuthManager.login(owner.account, owner.password)
        // The owner's socket must be online before the comment is posted, or the push has nowhere
        // to go.
        StubSession.waitFor { StubServer.online(owner.id) }
        val fan = loginByCode("fan@t.example") // a login doesn't restart the bus: the socket stays the owner's
        Api.postComment(StubServer.store.tracks.values.first { it.userId == owner.id }.id, fan.id, fan.name, "想听现场版", emptyList())
        StubSession.waitFor { NotificationBus.lastEvent.value?.notification?.content == "想听现场版" }
        // Stopping the bus and logging in again makes the owner current, so notifications() reads
        // the owner's list, not the fan's.
        NotificationBus.stop()
        AuthManager.login(owner.account, owner.password)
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
        // A refused token clears the current user, whether the call fails with ApiException or
        // with Retrofit's HttpException.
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
