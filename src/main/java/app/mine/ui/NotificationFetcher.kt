package app.mine.ui

import app.star2936.guava3291.state.NotificationBus
import kotlinx.coroutines.CoroutineScope

class NotificationFetcher : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Interaction notices and official messages together; a failed request leaves the count as it was.
        NotificationBus.refreshUnread()
    }
}
