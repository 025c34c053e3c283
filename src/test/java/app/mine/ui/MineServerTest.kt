package app.mine.ui

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import app.notification.actions.NotificationsLoader
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.Notification
import app.star2936.guava3291.state.AuthManager
import app.star2936.guava3291.state.NotificationBus
import app.star2936.guava3291.ui.mine.loadMyTracks
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class MineServerTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() {
            app.star2936.guava3291.data.StubSession.server()
        }
    }

    @Test
    fun worksTabShowsTheServersTracks() = runBlocking {
        AuthManager.setCurrentUserValue(Api.login("xiaxia", "123456"))
        val works = mutableStateOf(ListUiState())
        loadMyTracks(works, true)
        assertTrue(works.value.isLoaded)
        assertEquals(2, works.value.count)
        assertEquals(2, works.value.items.size)
    }

    @Test
    fun aNewNotificationRaisesTheBadgeAndOpeningTheListClearsIt() = runBlocking {
        AuthManager.setCurrentUserValue(Api.login("ahe", "123456"))
        if (!Api.toggleLike("t1", "android").first) Api.toggleLike("t1", "android")
        AuthManager.setCurrentUserValue(Api.login("xiaxia", "123456"))
        NotificationFetcher().invoke(this)
        assertTrue(NotificationBus.unreadCount.value >= 1)
        val list = mutableStateOf<List<Notification>>(emptyList())
        NotificationsLoader(list, mutableIntStateOf(3), mutableStateOf(false)).invoke(this)
        assertTrue(list.value.any { it.type == "like" && it.trackId == "t1" })
        assertEquals(0, NotificationBus.unreadCount.value)
        assertEquals(0, Api.notifications().unread)
    }
}
