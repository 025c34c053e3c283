package app.notification.actions

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.Notification
import app.star2936.guava3291.state.NotificationBus

import kotlinx.coroutines.CoroutineScope

/**
 * Loads the first page of interaction notifications, then marks notifications and
 * official messages as read and clears the unread counter.
 */
class NotificationsLoader(
    val notifications: MutableState<List<Notification>>,
    val page: MutableIntState,
    val hasMore: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // On any failure, the list, page and hasMore keep their previous values.
        runCatching { Api.notifications(1, 30) }.getOrNull()?.let { result ->
            // Official notices are shown separately, so they are left out of this list.
            notifications.value = result.list.filterNot { it.type == "official" }
            // Page 1 replaces any previously appended pages.
            page.intValue = 1
            hasMore.value = result.hasMore
            NotificationBus.setUnread(result.unread)
        }
        // Read-marking runs even when loading failed, and its failures are ignored.
        runCatching { Api.markNotificationsRead() }
        runCatching { Api.markOfficialMessagesRead() }
        // This overwrites the count set above, even if both mark calls failed.
        NotificationBus.setUnread(0)
    }
}
