/*
 * Renders the notifications screen as one vertically scrolling column, built from shared Compose
 * state holders that the caller owns and that NotificationsLoader also writes (notifications,
 * page, hasMore). Each time it is invoked, it reads those holders' values during composition, so
 * any change to them recomposes the screen. Shared state decides which section is shown: the
 * official panel always, then a loading text, an empty message or one row per notification, then a
 * load-more row while hasMore is true. The load-more row hands the same holders to a remembered
 * PagingAction, so paging updates the list in place rather than replacing this object.
 */
package app.notification.actions

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.star2936.guava3291.data.Notification
import app.star2936.guava3291.data.OfficialMessage

import app.star2936.guava3291.ui.notifications.NotificationItem
import app.star2936.guava3291.ui.notifications.OfficialStaffPanel
import app.star2936.guava3291.ui.notifications.SectionTitle

import kotlinx.coroutines.CoroutineScope

import app.star2936.guava3291.ui.notifications.PagingAction

import palette.AppColors

/**
 * Scrollable content of the notifications pull-to-refresh box: header with back button,
 * official notice, interaction notifications and the "load more" row.
 */
class NotificationsContent(
    val topPadding: Dp,
    val onOfficialClick: () -> Unit,
    val scope: CoroutineScope,
    val onBack: () -> Unit,
    val officialMessage: MutableState<OfficialMessage?>,
    val loading: MutableState<Boolean>,
    val notifications: MutableState<List<Notification>>,
    val hasMore: MutableState<Boolean>,
    val loadingMore: MutableState<Boolean>,
    val page: MutableIntState,
) {
    /**
     * Reading loading, notifications, hasMore and loadingMore here subscribes this composition to
     * them, so writes from the loader or the paging action redraw the matching section.
     */
    @Composable
    operator fun invoke(boxScope: BoxScope) {
        // Because padding comes after verticalScroll, the top inset and navigation-bar inset are
        // applied inside the scrolled content, so the header scrolls away with the list instead of
        // staying fixed.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(top = topPadding)
                .navigationBarsPadding(),
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Clip comes before background and clickable, so both the fill and the touch
                // feedback stay inside the 38dp circle.
                Box(
                    modifier = Modifier
                        .size(38.dp)
                        .clip(CircleShape)
                        .background(AppColors.ButtonBackground)
                        .clickable { onBack() },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = AppColors.TextPrimary,
                    )
                }
                Spacer(modifier = Modifier.width(12.dp))
                Text(
                    "消息通知",
                    color = AppColors.TextPrimary,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            SectionTitle("官方通知")
            OfficialStaffPanel(officialMessage.value, onOfficialClick)
            Spacer(modifier = Modifier.height(18.dp))
            SectionTitle("互动通知")
            // Loading is checked before emptiness, so an empty list during the first load shows
            // the loading text rather than the empty-state message.
            if (loading.value) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 60.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        "加载中…",
                        color = AppColors.TextSecondary,
                        fontSize = 13.sp,
                    )
                }
            } else if (notifications.value.isEmpty()) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 60.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        "暂无互动通知\n有人赞你、评论你时会出现在这里",
                        color = AppColors.TextSecondary,
                        fontSize = 13.sp,
                        textAlign = TextAlign.Center,
                    )
                }
            } else {
                // Each row receives the whole notifications holder and onBack, not just its own
                // item.
                for (notification in notifications.value) {
                    NotificationItem(notification, onBack, notifications)
                }
            }
            // This row sits outside the loading/empty/list branch, so it appears whenever hasMore
            // is true, even while the loading text is showing.
            if (hasMore.value) {
                // Keyed on scope, the same PagingAction is reused across recompositions and
                // rebuilt only if scope changes. The holders are passed rather than their values,
                // so the remembered action is not tied to the values read at creation.
                val onLoadMore = remember(scope) {
                    PagingAction(scope, loadingMore, hasMore, page, notifications, 1)
                }
                // Setting enabled to false while loadingMore is true ignores taps during a page
                // load, so the action cannot be started twice. Clickable comes before padding, so
                // the 14dp vertical padding counts as part of the tap area.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(enabled = !loadingMore.value, onClick = onLoadMore)
                        .padding(vertical = 14.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        if (loadingMore.value) "加载中…" else "加载更多",
                        color = AppColors.Accent,
                        fontSize = 13.sp,
                    )
                }
            }
            // Adds 100dp of empty scrollable space after the last row.
            Spacer(modifier = Modifier.height(100.dp))
        }
    }
}
