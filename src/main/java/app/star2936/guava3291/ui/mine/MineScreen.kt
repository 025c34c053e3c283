/*
 * Hosts the mine screen. It keeps all screen state in remembered MutableStates, wires those states
 * to loaders and effects, and hands the same states to one LazyColumn that draws the header,
 * entries, tabs and rows. Loading is keyed on the signed-in user's id. A data event bumps
 * tracksRefresh, which restarts the works count watcher. The list's first visible item drives
 * paging through ItemPrefetchCollector. All three tabs share one LazyListState, so each tab's
 * position is kept in its own pair and handed to the tab-change effects.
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
import app.mine.ui.MineDataLoader
import app.mine.ui.MineLazyListContent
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

/**
 * Mine tab: header with stats, quick entries, works / likes / comments tabs with paging. The lists
 * come from the preloader or the server (MineDataLoader), the next page loads near the list end
 * (ItemPrefetchCollector), each tab keeps its scroll position, and a "my_tracks" push reloads works.
 */
@Composable
fun MineScreen(
    onOpenSettings: () -> Unit,
    onOpenNotifications: () -> Unit,
    onEditProfile: () -> Unit,
    onOpenHistory: () -> Unit,
    onOpenPlaylists: () -> Unit,
    onUploadSong: (Uri) -> Unit,
) {
    // This scope lives as long as the screen's composition, unlike the keyed effects below.
    // Coroutines launched into it are not cancelled when an effect key changes.
    val scope = rememberCoroutineScope()
    val user = AuthManager.currentUser.collectAsState()
    val unread = NotificationBus.unreadCount.collectAsState()
    val dataEvent = NotificationBus.lastDataEvent.collectAsState()
    // Each tab starts as an empty ListUiState that is not yet loaded. Loaders replace the whole
    // value rather than mutating it, which is what makes readers recompose.
    val works = remember { mutableStateOf(ListUiState()) }
    val likes = remember { mutableStateOf(ListUiState()) }
    val comments = remember { mutableStateOf(ListUiState()) }
    val followers = remember { mutableIntStateOf(0) }
    val following = remember { mutableIntStateOf(0) }
    val mutual = remember { mutableIntStateOf(0) }
    val likeCount = remember { mutableIntStateOf(0) }
    val city = remember { mutableStateOf("") }
    val workCount = remember { mutableIntStateOf(0) }
    val signature = remember { mutableStateOf("") }
    val selectedTab = remember { mutableIntStateOf(0) }
    // A counter: each change to it restarts the works count watcher below.
    val tracksRefresh = remember { mutableIntStateOf(0) }
    // Each pair is (first visible index, offset) and starts at the top of the list.
    val workPos = remember { mutableStateOf(0 to 0) }
    val likePos = remember { mutableStateOf(0 to 0) }
    val commentPos = remember { mutableStateOf(0 to 0) }
    val listState = rememberLazyListState()
    // GetContent returns a null Uri when the picker is cancelled, and UriCallback receives the
    // result either way.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent(), UriCallback(0, onUploadSong) as (Uri?) -> Unit)

    // Keyed on the user id, so signing in, signing out or switching accounts cancels the running
    // load and starts MineDataLoader again.
    LaunchedEffect(user.value?.id) {
        MineDataLoader(scope, works, likes, comments, user, followers, following, mutual, likeCount, city, workCount, signature).invoke(this)
    }
    // The Unit key runs this once each time the screen enters composition.
    LaunchedEffect(Unit) { NotificationFetcher().invoke(this) }
    // Restarts for each distinct event value. An event equal to the previous one does not rerun
    // the handler.
    LaunchedEffect(dataEvent.value) { DataEventHandler(dataEvent, tracksRefresh).invoke(this) }
    LaunchedEffect(tracksRefresh.intValue) { TracksCountWatcher(tracksRefresh, works).invoke(this) }
    // listState is remembered, so this collection starts once and suspends for the screen's
    // lifetime. snapshotFlow emits only when the provided value differs from the last one.
    LaunchedEffect(listState) {
        snapshotFlow(FirstVisibleItemProvider(listState, 1) as () -> Int)
            .collect(ItemPrefetchCollector(listState, scope, selectedTab, works, likes, comments) as kotlinx.coroutines.flow.FlowCollector<Int>)
    }
    // Both calls receive the list state, the selected tab and all three saved positions, and they
    // rerun in this order on every tab switch.
    LaunchedEffect(selectedTab.intValue) {
        MineScrollToItemEffect(listState, selectedTab, workPos, likePos, commentPos)
        MineTabScrollEffect(listState, selectedTab, workPos, likePos, commentPos)
    }

    Box(Modifier.fillMaxSize().background(AppColors.background)) {
        // A single list holds every section of the screen, which is why the three tabs share
        // listState.
        LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxSize(),
            content = MineLazyListContent(
                72f, launcher, onOpenSettings, onOpenNotifications, onEditProfile, user, unread,
                works, followers, following, mutual, likeCount, city, workCount, signature,
                onOpenHistory, onOpenPlaylists, likes, comments, selectedTab
            )
        )
    }
}

