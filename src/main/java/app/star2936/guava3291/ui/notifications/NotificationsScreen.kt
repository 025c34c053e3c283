package app.star2936.guava3291.ui.notifications

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.notification.actions.NotificationsContent
import app.notification.actions.NotificationsLoader
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.Notification
import app.star2936.guava3291.data.OfficialMessage
import app.star2936.guava3291.state.NotificationBus
import palette.AppColors

/**
 * Notifications page: latest official notice and the interaction notifications. Opening it
 * loads page 1 and marks everything read; a notification pushed over the WebSocket loads it again.
 */
@Composable
fun NotificationsScreen(onOpenOfficial: () -> Unit, onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val official: MutableState<OfficialMessage?> = remember { mutableStateOf(null) }
    val loading = remember { mutableStateOf(true) }
    val notifications = remember { mutableStateOf<List<Notification>>(emptyList()) }
    val hasMore = remember { mutableStateOf(false) }
    val loadingMore = remember { mutableStateOf(false) }
    val page = remember { mutableIntStateOf(1) }
    val event = NotificationBus.lastEvent.collectAsState().value
    LaunchedEffect(event) {
        NotificationsLoader(notifications, page, hasMore).invoke(this)
        official.value = runCatching { Api.officialMessages() }.getOrNull()?.list?.firstOrNull()
        loading.value = false
    }
    val content = remember(scope) {
        NotificationsContent(0.dp, onOpenOfficial, scope, onBack, official, loading, notifications, hasMore, loadingMore, page)
    }
    Box(Modifier.fillMaxSize().background(AppColors.background).statusBarsPadding()) {
        content(this)
    }
}
