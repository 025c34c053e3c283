/*
 * Stateless Compose pieces of the mine screen: the profile header with its stat row, the three-tab
 * bar, status and loading rows, comment and track rows, and the key and item-content factories the
 * lazy list uses. Every value comes in as a parameter or a MutableState from the caller. Only
 * MineTabsItem writes back, setting the selected tab index on a tap. MineTabsItem and
 * MineTrackItem read their states when they compose, so a new ListUiState or a new selected index
 * recomposes the rows that read it. KeyLambda prefixes each key by tab, so keys of different tabs
 * cannot collide.
 */
package app.star2936.guava3291.ui.mine

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudUpload
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.mine.ui.DataEventHandler
import app.mine.ui.FirstVisibleItemProvider
import app.mine.ui.ItemPrefetchCollector
import app.mine.ui.LambdaContent
import app.mine.ui.ListUiState
import app.mine.ui.MineScrollToItemEffect
import app.mine.ui.MineTabScrollEffect
import app.mine.ui.NotificationFetcher
import app.mine.ui.TracksCountWatcher
import app.mine.ui.UriCallback
import app.star2936.guava3291.data.MyComment
import app.star2936.guava3291.data.User
import app.star2936.guava3291.state.AuthManager
import app.star2936.guava3291.state.NotificationBus
import coil.compose.AsyncImage
import palette.AppColors

/** Avatar, name, signature, stats, listening time and the upload / notifications / settings buttons. */
@Composable
fun UserHeader(
    user: User?,
    unread: Int,
    worksTotal: Int,
    followers: Int,
    following: Int,
    mutual: Int,
    likes: Int,
    city: String,
    works: Int,
    signature: String,
    statsSeconds: Int,
    avatarSize: Float,
    onUpload: () -> Unit,
    onSettings: () -> Unit,
    onNotifications: () -> Unit,
    onEditProfile: () -> Unit,
) {
    // statusBarsPadding keeps the action icons below the system status bar, and the 16dp padding
    // then applies inside that inset.
    Column(Modifier.fillMaxWidth().statusBarsPadding().padding(16.dp)) {
        // Arrangement.End pushes the three action icons to the right edge, in the order upload,
        // notifications, settings.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            IconButton(onClick = onUpload) { Icon(Icons.Filled.CloudUpload, contentDescription = "上传歌曲", tint = AppColors.TextPrimary) }
            IconButton(onClick = onNotifications) {
                // The badge appears only when unread is positive and caps its text: 7 shows 7, 150
                // shows 99+. Zero or a negative count leaves the bell bare.
                BadgedBox(badge = { if (unread > 0) Badge { Text(if (unread > 99) "99+" else unread.toString()) } }) {
                    Icon(Icons.Filled.Notifications, contentDescription = "消息", tint = AppColors.TextPrimary)
                }
            }
            IconButton(onClick = onSettings) { Icon(Icons.Filled.Settings, contentDescription = "设置", tint = AppColors.TextPrimary) }
        }
        // The whole avatar-and-name row is one click target for onEditProfile, whether or not a
        // user is signed in.
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.clickable(onClick = onEditProfile)) {
            // With no user the model is null, so only the circular background of avatarSize dp is
            // drawn.
            AsyncImage(
                model = user?.avatarURL, contentDescription = null,
                modifier = Modifier.size(avatarSize.dp).clip(CircleShape).background(AppColors.avatarBackground)
            )
            Spacer(Modifier.width(14.dp))
            Column {
                // Falls back to a fixed placeholder name when user is null.
                Text(user?.name ?: "未登录", color = AppColors.TextPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                // The city line is left out entirely when the city is empty, so no blank line
                // takes up space.
                if (city.isNotEmpty()) Text(city, color = AppColors.TextTertiary, fontSize = 12.sp)
                // The signature loaded into state wins. When it is empty the user's own signature
                // is used, then an empty string, capped at two lines.
                Text(signature.ifEmpty { user?.signature ?: "" }, color = AppColors.TextSecondary, fontSize = 13.sp, maxLines = 2)
            }
        }
        Spacer(Modifier.height(14.dp))
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceAround) {
            // Shows the larger of the profile's work count and the works total passed in. For
            // example, profile 5 and total 7 show 7, so a stale figure on either side cannot lower
            // the number.
            Stat(maxOf(works, worksTotal), "作品")
            Stat(followers, "粉丝")
            Stat(following, "关注")
            Stat(mutual, "互关")
            Stat(likes, "获赞")
        }
        // Hidden at zero. 3725 seconds reads as 1 hour 2 minutes, since 3725 / 3600 = 1 and 3725 %
        // 3600 = 125, and 125 / 60 = 2; leftover seconds are dropped.
        if (statsSeconds > 0) {
            Text("累计收听 ${statsSeconds / 3600} 小时 ${statsSeconds % 3600 / 60} 分钟", color = AppColors.TextTertiary, fontSize = 12.sp, modifier = Modifier.padding(top = 8.dp))
        }
    }
}

/**
 * One stat cell: the bold number above its label, centered so the five cells line up evenly under
 * SpaceAround.
 */
@Composable
private fun Stat(value: Int, label: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value.toString(), color = AppColors.TextPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        Text(label, color = AppColors.TextSecondary, fontSize = 12.sp)
    }
}

/** Tab row works / likes / comments with their totals and the sliding indicator. */
@Composable
fun MineTabsRow(works: Int, likes: Int, comments: Int, selected: Int, onSelect: (Int) -> Unit) {
    // Animates the selected index as a float, so a switch from tab 0 to tab 2 passes through
    // fractional values instead of jumping.
    val offset = animateFloatAsState(selected.toFloat(), label = "mineTab")
    Column(Modifier.fillMaxWidth().background(AppColors.background)) {
        Row(Modifier.fillMaxWidth()) {
            // Each title carries its tab's count. The list index i is the tab index sent to
            // onSelect (0 works, 1 likes, 2 comments), the same order ScrollPositionSaver uses.
            listOf("作品 $works", "喜欢 $likes", "评论 $comments").forEachIndexed { i, title ->
                Box(Modifier.weight(1f).clickable { onSelect(i) }.padding(vertical = 12.dp), contentAlignment = Alignment.Center) {
                    // Only the selected index gets the primary color and bold weight; the others
                    // stay secondary and normal.
                    Text(title, color = if (i == selected) AppColors.TextPrimary else AppColors.TextSecondary, fontSize = 15.sp,
                        fontWeight = if (i == selected) FontWeight.Bold else FontWeight.Normal)
                }
            }
        }
        // Hands the animated offset and the full-width box's constraints scope to LambdaContent,
        // which draws inside that box.
        BoxWithConstraints(Modifier.fillMaxWidth()) { LambdaContent(offset, 0).invoke(this) }
    }
}

/** Status row of a tab: failure or empty text. */
@Composable
fun MineStatusText(text: String) {
    // The generous vertical padding gives an empty or failed tab a visible body instead of a thin
    // line.
    Box(Modifier.fillMaxWidth().padding(vertical = 40.dp), contentAlignment = Alignment.Center) {
        Text(text, color = AppColors.TextSecondary, fontSize = 13.sp)
    }
}

/** Loading-more row of a tab. */
@Composable
fun MineLoadingRow() {
    // A small spinner row shown while the next page of a tab loads.
    Box(Modifier.fillMaxWidth().padding(vertical = 20.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(Modifier.size(22.dp), color = AppColors.Accent, strokeWidth = 2.dp)
    }
}

/** One of my comments; tapping plays the commented track. */
@Composable
fun MineCommentRow(item: MyComment, onClick: () -> Any?) {
    // Clipping before background and clickable keeps the card fill and the ripple inside the
    // rounded corners. The padding after clickable insets the text without shrinking the tap area.
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp).clip(RoundedCornerShape(12.dp))
            .background(AppColors.CardBackground).clickable { onClick() }.padding(12.dp)
    ) {
        Text(item.content, color = AppColors.TextPrimary, fontSize = 14.sp)
        // A missing title gets a placeholder, and the artist part is added only when non-null.
        // Title X with no artist shows 《X》 with no trailing dash.
        Text("《${item.title ?: "未知歌曲"}》${item.artist?.let { " - $it" } ?: ""}", color = AppColors.TextTertiary, fontSize = 12.sp)
    }
}

/** Lazy list key of a tab row: the track id (kinds 9, 10) or the comment id (kind 11). */
class KeyLambda(private val kind: Int) : (Any) -> Any? {
    /**
     * Maps a row item to its lazy list key. The item must match the kind, a MyComment for 11 and a
     * Track for any other kind, or the cast throws.
     */
    override fun invoke(item: Any): Any? = when (kind) {
        // The comment key joins the track id and the creation time: track 42 created at 1000 gives
        // c_42_1000.
        11 -> (item as MyComment).let { "c_" + it.trackId + "_" + it.created }
        // The l_ and w_ prefixes keep a track that is in both likes and works from producing the
        // same key.
        10 -> "l_" + (item as app.star2936.guava3291.data.Track).id
        else -> "w_" + (item as app.star2936.guava3291.data.Track).id
    }
}

/** A track row of the works / likes tabs: cover, title and artist; tapping plays it. */
@Composable
fun TrackRow(track: app.star2936.guava3291.data.Track, onClick: () -> Unit) {
    // The padding sits inside the clickable area, so taps on the row's margins also play the
    // track.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Fixed 48dp rounded cover. The card color shows while the image loads or when coverURL is
        // missing.
        AsyncImage(
            model = track.coverURL, contentDescription = null,
            modifier = Modifier.size(48.dp).clip(RoundedCornerShape(8.dp)).background(AppColors.CardBackground)
        )
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text column the width left after the cover and spacer, and maxLines
        // = 1 keeps every row the same height.
        Column(Modifier.weight(1f)) {
            Text(track.title, color = AppColors.TextPrimary, fontSize = 15.sp, maxLines = 1)
            // A null artist renders as an empty second line, which keeps the row height steady.
            Text(track.artist ?: "", color = AppColors.TextSecondary, fontSize = 12.sp, maxLines = 1)
        }
    }
}

/** Tabs row item of the mine list (tabs.MineTabsItem): the three tab totals and the selected tab. */
fun MineTabsItem(
    works: androidx.compose.runtime.MutableState<ListUiState>,
    likes: androidx.compose.runtime.MutableState<ListUiState>,
    comments: androidx.compose.runtime.MutableState<ListUiState>,
    selected: androidx.compose.runtime.MutableIntState,
): @Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit = {
    MineTabsRow(works.value.count, likes.value.count, comments.value.count, selected.intValue) { selected.intValue = it }
}

/** Row content of the works (mode 0) and likes (mode 1) tabs: the track row that plays from the tab's list (ListItemContent kinds 2 and 3). */
class MineTrackItem(private val items: List<Any>, private val tab: androidx.compose.runtime.MutableState<ListUiState>, private val mode: Int) {
    /**
     * Composes the row at index. items must hold a Track there or the cast fails. The tab state
     * and mode go to PlayTrackAction, which is cast to the click handler.
     */
    @Composable
    fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope, index: Int) {
        val t = items[index] as app.star2936.guava3291.data.Track
        // A new PlayTrackAction is built on each recomposition of this row.
        TrackRow(t, app.mine.ui.PlayTrackAction(t, tab, mode) as () -> Unit)
    }
}
