package app.ui.main

import app.star2936.guava3291.state.NotificationBus
import kotlinx.coroutines.CoroutineScope

/**
 * Publishes the unread count (interaction notices and official messages, as the push counts them).
 * MainLifecycleObserver runs it on Dispatchers.IO.
 */
class NotificationsRefresh : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Failures are ignored; the unread count stays as it was.
        NotificationBus.refreshUnread()
    }
}
