/*
 * Shows the track action menu as a Material 3 modal bottom sheet. It has a header with the track's
 * title and artist, a divider, then icon rows that each forward a click to their own callback.
 * Every row goes through the private MenuRow. menuRow and TintedMenuRow are public forwards to it,
 * the latter taking the tint before the title. The JvmName annotations fix the JVM names of the
 * file class and of these functions. effectPresets holds the display names of seven sound-effect
 * presets.
 */
@file:JvmName("TrackMenuSheetKt")

package app.ui.lambdas

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddToQueue
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.data.Track
import palette.AppColors

/** 可切换的音效预设显示名。 */
val effectPresets = listOf(
    "原音",
    "3D 立体音效",
    "360 环绕",
    "复古",
    "现场",
    "流行",
    "摇滚",
)

/** 菜单项:左侧图标 + 标题,右侧可选副标题。 */
@Composable
private fun MenuRow(
    icon: ImageVector,
    title: String,
    subtitle: String = "",
    tint: Color = AppColors.iconTint,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the whole padded row, not just its content, is the touch
    // target.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = tint)
        Spacer(Modifier.width(16.dp))
        Text(text = title, color = Color.White, fontSize = 16.sp)
        // The weighted spacer takes all free width and pushes the subtitle to the right edge. It
        // is present even when the subtitle is empty.
        Spacer(Modifier.weight(1f))
        // An empty subtitle, the default, draws nothing on the right.
        if (subtitle.isNotEmpty()) {
            Text(text = subtitle, color = AppColors.secondaryText, fontSize = 13.sp)
        }
    }
}

/** [MenuRow] under the name the other menu sheet and its restart lambda call. */
@Composable
@JvmName("menuRow")
fun menuRow(icon: ImageVector, title: String, subtitle: String = "", contentColor: Color = AppColors.iconTint, onClick: () -> Unit) =
    MenuRow(icon, title, subtitle, contentColor, onClick)

/** [menuRow] with its tint before the title, as a restart lambda passes them. */
@Composable
@JvmName("TintedMenuRow")
fun TintedMenuRow(icon: ImageVector, tint: Color, title: String, subtitle: String, onClick: () -> Unit) = menuRow(icon, title, subtitle, tint, onClick)

/** 歌曲菜单。
 * 底层是 [ModalBottomSheet]。
 * 内容:顶部当前音乐信息(歌名/歌手),下方菜单项各带图标——
 * 音效 / 全屏播放 / 歌曲加入歌单 / 音乐相关推荐 / 标记为不喜欢。 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
@JvmName("trackMenuSheet")
fun TrackMenuSheet(
    track: Track?,
    eqName: String,
    onDismiss: () -> Unit,
    onEQ: () -> Unit,
    onFullScreen: () -> Unit,
    onAddToPlaylist: () -> Unit,
    onSimilar: (() -> Unit)?,
    onDislike: (() -> Unit)?,
) {
    // skipPartiallyExpanded makes the sheet open straight to full height instead of stopping half
    // way.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    var dismissing by remember { mutableStateOf(false) }
    // Dismiss gestures reach onDismiss. The menu rows call only their own callbacks, so closing
    // the sheet after a choice is left to those callbacks.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = AppColors.sheetBackground,
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // 当前音乐(左对齐,一行:歌名 + 歌手)
            Row(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weighted column stacks the title over the artist across the full row width.
                // Each is cut to one line with an ellipsis, and a null track shows empty text in
                // both.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = track?.title ?: "",
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Text(
                        text = track?.artist ?: "",
                        color = AppColors.secondaryText,
                        fontSize = 13.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            // 分割线
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color(0x33FFFFFF)),
            )
            // 菜单项(每项带图标)
            MenuRow(Icons.Default.Tune, "音效", eqName, onClick = onEQ)
            // This row and the add-to-playlist row always appear, together with the effects row
            // above it, which shows eqName on its right.
            MenuRow(Icons.Default.Fullscreen, "全屏播放", onClick = onFullScreen)
            MenuRow(Icons.Default.AddToQueue, "歌曲加入歌单", onClick = onAddToPlaylist)
            // Optional rows appear only when their callback is non-null, so the menu lists three
            // to five rows.
            if (onSimilar != null) MenuRow(Icons.Default.AutoAwesome, "音乐相关推荐", onClick = onSimilar)
            // The dislike row alone takes the danger tint and a fixed subtitle.
            if (onDislike != null) MenuRow(Icons.Default.Block, "标记为不喜欢", subtitle = "减少推荐相似歌曲", tint = AppColors.danger, onClick = onDislike)
            // Adds a bottom gap below the last row.
            Spacer(Modifier.height(8.dp))
        }
    }
}
