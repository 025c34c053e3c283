/*
 * Draws the per-track action menu as a bottom sheet and sends each row to a callback or to a
 * sub-sheet. Most rows are wrapped by pick, which calls onDismiss before the action runs. Two rows
 * instead set subSheet. On the next composition the function then returns the playlist sheet or
 * the similar-tracks sheet in place of the menu, passing it the same onDismiss. The fullscreen row
 * sets a launching flag and starts OpenLyricsEffect in this composable's coroutine scope.
 */
package app.star2936.guava3291.ui.home

import androidx.compose.foundation.clickable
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
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Feedback
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.state.PlayerManager
import app.ui.lambdas.OpenLyricsEffect
import app.ui.lambdas.TrackActionLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import palette.AppColors

/**
 * One menu row: an icon, a title that takes the remaining width, and an optional subtitle on the
 * right. The whole padded row is the click target.
 */
@Composable
private fun ActionRow(icon: ImageVector, title: String, subtitle: String = "", tint: Color = AppColors.iconTint, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = tint)
        Spacer(Modifier.width(16.dp))
        Text(text = title, color = Color.White, fontSize = 16.sp, modifier = Modifier.weight(1f))
        // The default empty subtitle draws nothing, so a row without one is just icon and title.
        if (subtitle.isNotEmpty()) Text(text = subtitle, color = AppColors.secondaryText, fontSize = 13.sp)
    }
}

/**
 * The card's "⋮" sheet; each row closes the sheet and then runs its action (dislike-and-skip in the player's
 * scope, which outlives the sheet). "添加到歌单" and "相似歌曲" show their own sheet in its place, and closing that one
 * closes the menu.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MoreActionsSheet(
    track: Track,
    eq: String,
    onDismiss: () -> Unit,
    onEq: () -> Unit,
    onShare: () -> Unit,
    onDetails: () -> Unit,
    onFeedback: () -> Unit,
    onDownload: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val launching = remember { mutableStateOf(false) }
    val subSheet = remember { mutableStateOf<String?>(null) }
    // Order matters: onDismiss runs first, then the action. For pick(onShare), a tap calls
    // onDismiss() and then onShare().
    fun pick(action: () -> Unit): () -> Unit = { onDismiss(); action() }
    // Returning early replaces the menu. While subSheet is set, only the chosen sheet is composed,
    // and dismissing it calls this menu's onDismiss directly.
    when (subSheet.value) {
        "playlist" -> return AddToPlaylistSheet(track, onDismiss)
        "similar" -> return SimilarTracksSheet(track, onDismiss)
    }
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = AppColors.sheetBackground) {
        Column(Modifier.fillMaxWidth()) {
            Text(track.title, color = Color.White, fontSize = 16.sp, modifier = Modifier.padding(16.dp))
            // The current eq value is shown as the row's subtitle.
            ActionRow(Icons.Filled.Tune, "音效", eq, onClick = pick(onEq))
            // launching is set to true before the coroutine starts. OpenLyricsEffect receives it
            // along with the context and the track, and the coroutine runs in this composable's
            // rememberCoroutineScope.
            ActionRow(Icons.Filled.Fullscreen, "全屏播放", onClick = pick {
                launching.value = true
                @Suppress("UNCHECKED_CAST")
                scope.launch(block = OpenLyricsEffect(context, launching, track, null) as suspend CoroutineScope.() -> Unit)
            })
            // Not wrapped in pick: the menu is not dismissed here. It is swapped for the playlist
            // sheet on the next recomposition.
            ActionRow(Icons.Filled.AddToQueue, "添加到歌单", onClick = { subSheet.value = "playlist" })
            // Works the same way as the playlist row, but swaps in SimilarTracksSheet instead.
            ActionRow(Icons.Filled.AutoAwesome, "相似歌曲", onClick = { subSheet.value = "similar" })
            ActionRow(Icons.Filled.Share, "分享", onClick = pick(onShare))
            ActionRow(Icons.Filled.Download, "下载", onClick = pick(onDownload))
            ActionRow(Icons.Filled.Info, "歌曲信息", onClick = pick(onDetails))
            ActionRow(Icons.Filled.Feedback, "反馈", onClick = pick(onFeedback))
            // The only row with the danger tint and a subtitle. Its action is built with
            // PlayerManager.scope rather than the scope remembered above.
            ActionRow(Icons.Filled.Block, "标记为不喜欢", "减少推荐相似歌曲", AppColors.danger, pick { TrackActionLambda(PlayerManager.scope, track, 0).invoke() })
            Spacer(Modifier.height(8.dp))
        }
    }
}
