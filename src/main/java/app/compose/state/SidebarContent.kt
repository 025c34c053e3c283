/*
 * Builds the player's side drawer from listen-mode buttons bound to
 * PlayerManager.sidebarSelection, a daily-recommendation card and a two-column grid of scene
 * radios. SidebarContent keeps two remembered strings shared by the card and every grid tile:
 * loading blocks new starts while non-null, and current picks which card or tile is highlighted as
 * playing. Taps launch DailyPlayer or RadioPlayer in the composable's coroutine scope, handing
 * them loading and a callback that sets current and closes the drawer. The row composables hold no
 * state and draw only from the flags passed in.
 */
package app.compose.state

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.LibraryMusic
import androidx.compose.material.icons.filled.NewReleases
import androidx.compose.material.icons.filled.NightsStay
import androidx.compose.material.icons.filled.Umbrella
import androidx.compose.material.icons.filled.WbCloudy
import androidx.compose.material.icons.filled.WbSunny
import androidx.compose.material.icons.filled.WbTwilight
import androidx.compose.material.icons.filled.Today
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.state.ListenMode
import app.star2936.guava3291.state.PlayerManager
import kotlinx.coroutines.launch
import palette.AppColors

/** 场景电台：标题既是电台查询词也是场景名 */
@JvmField
val sceneItems: List<SceneItem> = listOf(
    SceneItem(Icons.Filled.WbTwilight, "清晨"),
    SceneItem(Icons.Filled.WbSunny, "午后"),
    SceneItem(Icons.Filled.WbCloudy, "傍晚"),
    SceneItem(Icons.Filled.NightsStay, "深夜"),
    SceneItem(Icons.Filled.Umbrella, "雨天"),
    SceneItem(Icons.Filled.WbSunny, "晴天"),
)

/** 收听模式对应的按钮图标 */
fun listenModeIcon(mode: ListenMode): ImageVector = when (mode) {
    // Every ListenMode entry needs a branch, because this when is used as a value and has no else.
    ListenMode.Normal -> Icons.Filled.AutoAwesome
    ListenMode.Works -> Icons.Filled.LibraryMusic
    ListenMode.Liked -> Icons.Filled.Favorite
    ListenMode.Fresh -> Icons.Filled.NewReleases
}

/**
 * 侧边栏：收听模式、每日推荐与场景电台。
 * @param onClose 选择模式或开始播放后关闭侧边栏。
 */
@Composable
fun SidebarContent(onClose: () -> Unit) {
    // The scope is tied to this composition, so loads launched from here are cancelled when the
    // sidebar leaves it.
    val scope = rememberCoroutineScope()
    // This recomposes whenever the selection changes, here or elsewhere, so the highlight follows
    // PlayerManager.
    val selection by PlayerManager.sidebarSelection.collectAsState()
    // 正在加载的列表标题（"每日推荐"或场景名）；非空时不再发起新的加载
    val loading = remember { mutableStateOf<String?>(null) }
    // 本次打开侧边栏后开始播放的列表标题
    val current = remember { mutableStateOf<String?>(null) }

    // The drawer has a fixed width of 300 dp and full height, sits below the status bar, and
    // spaces its children 10 dp apart.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .width(300.dp)
            .background(AppColors.Background)
            .statusBarsPadding()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Text(text = "收听模式", color = AppColors.TextPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        // There is one button per ListenMode entry, in declaration order.
        for (mode in ListenMode.getEntries()) {
            // A button is highlighted when its mode equals the collected selection.
            SidebarModeButton(mode.label, listenModeIcon(mode), selection == mode) {
                // The sidebar selection is set before the mode is applied, and the callback runs
                // last.
                PlayerManager.sidebarSelection.value = mode
                PlayerManager.applyListenMode(mode)
                onClose()
            }
        }
        Spacer(modifier = Modifier.height(6.dp))
        // Both flags come from comparing the shared strings with the card's title. When a scene is
        // loading, this card shows no spinner but still ignores taps.
        DailyCard(loading.value == "每日推荐", current.value == "每日推荐") {
            // The title doubles as a guard. While it is non-null, repeated taps start nothing.
            if (loading.value == null) {
                // The title is claimed before launching, so a second tap arriving before the
                // coroutine starts already sees a non-null value.
                loading.value = "每日推荐"
                // The callback marks this card as current and closes the drawer; loading is handed
                // over with it.
                scope.launch { DailyPlayer({ current.value = "每日推荐"; onClose() }, loading) }
            }
        }
        Spacer(modifier = Modifier.height(6.dp))
        Text(text = "场景电台", color = AppColors.TextPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        // Fixed two columns: the six scene items fill three rows.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Each tile compares its own title against loading and current, so only the tile being
            // loaded shows a spinner.
            items(sceneItems) { item ->
                SceneGridItem(item.icon, item.title, loading.value == item.title, current.value == item.title) {
                    // Only start when nothing is in progress yet
                    if (loading.value == null) {
                        // This is the same claim-before-launch as the daily card, with the scene
                        // title as the marker.
                        loading.value = item.title
                        // The callback writes the scene title to current, which moves the
                        // highlight to this tile and off the daily card or any other tile.
                        scope.launch { RadioPlayer(item, { current.value = item.title; onClose() }, loading) }
                    }
                }
            }
        }
    }
}

/** 收听模式按钮，选中时高亮 */
@Composable
fun SidebarModeButton(label: String, icon: ImageVector, selected: Boolean, onClick: () -> Unit) {
    // The icon turns accent when selected; the text picks its own colour below.
    val tint = if (selected) AppColors.Accent else AppColors.TextSecondary
    // The clip comes before the background and clickable, so both the fill and the ripple follow
    // the 12 dp corners; the padding comes after clickable, so the whole row takes taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(if (selected) AppColors.AccentContainer else AppColors.CardBackground)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is decorative: the label beside it already names the mode.
        Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = tint)
        Spacer(modifier = Modifier.width(10.dp))
        Text(text = label, color = if (selected) AppColors.TextPrimary else AppColors.TextSecondary, fontSize = 14.sp)
    }
}

/** 每日推荐卡片：加载中显示进度，正在播放时加描边 */
@Composable
fun DailyCard(loading: Boolean, playing: Boolean, onClick: () -> Unit) {
    // The border stays in the chain with a transparent colour when not playing, so only its colour
    // changes with playing.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(AppColors.CardBackground)
            .border(1.dp, if (playing) AppColors.Accent else Color.Transparent, RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(Icons.Filled.Today, contentDescription = null, modifier = Modifier.size(22.dp), tint = AppColors.Accent)
        Spacer(modifier = Modifier.width(12.dp))
        // A weight of 1 gives the texts the space left after the icon, which pushes the spinner to
        // the end of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = "每日推荐", color = AppColors.TextPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            Text(text = "根据你的口味每天更新", color = AppColors.TextSecondary, fontSize = 12.sp)
        }
        // The spinner shows only while this card's list loads.
        if (loading) CircularProgressIndicator(modifier = Modifier.size(16.dp), color = AppColors.Accent, strokeWidth = 2.dp)
    }
}

/** 场景电台格子：加载中显示进度，正在播放时高亮 */
@Composable
fun SceneGridItem(icon: ImageVector, title: String, loading: Boolean, playing: Boolean, onClick: () -> Unit) {
    // Unlike the daily card, a playing tile is marked by its background colour, not by a border.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(14.dp))
            .background(if (playing) AppColors.AccentContainer else AppColors.CardBackground)
            .clickable(onClick = onClick)
            .padding(vertical = 14.dp)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // While loading, the spinner takes the icon's 22 dp place, so the tile keeps its height.
        if (loading) CircularProgressIndicator(modifier = Modifier.size(22.dp), color = AppColors.Accent, strokeWidth = 2.dp)
        else Icon(icon, contentDescription = title, modifier = Modifier.size(22.dp), tint = if (playing) AppColors.Accent else AppColors.TextSecondary)
        Spacer(modifier = Modifier.height(6.dp))
        Text(text = title, color = AppColors.TextPrimary, fontSize = 13.sp)
    }
}
