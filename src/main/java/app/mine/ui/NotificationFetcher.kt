package app.mine.ui

import app.star2936.guava3291.data.Api
import app.star2936.guava3291.state.NotificationBus
import kotlinx.coroutines.CoroutineScope

class NotificationFetcher : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A failed request is swallowed, so the unread count simply stays as it was.
        runCatching { Api.notifications() }.getOrNull()?.let { NotificationBus.setUnread(it.unread) }
    }
}
