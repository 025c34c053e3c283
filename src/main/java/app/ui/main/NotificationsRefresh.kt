package app.ui.main

import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.NotificationsResult
import app.star2936.guava3291.state.NotificationBus
import kotlinx.coroutines.CoroutineScope

/**
 * Fetches notifications once and publishes only the unread count. MainLifecycleObserver runs it on
 * Dispatchers.IO.
 */
class NotificationsRefresh : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val result: NotificationsResult = Api.notifications()
            NotificationBus.setUnread(result.unread)
        } catch (e: Exception) {
            // Failures are ignored; the unread count stays as it was.
        }
    }
}
