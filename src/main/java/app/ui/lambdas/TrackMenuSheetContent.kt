/*
 * Renders the menu sheet for one track: a header row with the track's cover, title and author,
 * then five action rows split into two groups by thin dividers. The class implements the
 * composable function type that takes a ColumnScope, so an instance can be passed wherever sheet
 * content is expected as a lambda. All callbacks, the subtitle and the track are fixed at
 * construction, and the class holds no mutable state.
 */
package app.ui.lambdas

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.GraphicEq
import androidx.compose.material.icons.filled.LibraryMusic
import androidx.compose.material.icons.filled.ThumbDown
import androidx.compose.material.icons.filled.TravelExplore
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.components.ComposeStateHelper
import app.star2936.guava3291.data.Track
import palette.AppColors

/**
 * 歌曲菜单的选项列表，作为 ModalBottomSheet 的内容渲染。
 * 每个操作项先调用 onDismiss，再调用对应的回调。
 */
internal class TrackMenuSheetContent(
    private val onDismiss: () -> Unit,
    private val onAddToPlaylist: () -> Unit,
    private val effectsSubtitle: String,
    private val onEffects: () -> Unit,
    private val onFullscreen: () -> Unit,
    private val onSimilar: () -> Unit,
    private val onDislike: () -> Unit,
    private val track: Track
) : @Composable (ColumnScope) -> Unit {
    /**
     * Composes the sheet body; with(sheetScope) makes the sheet's ColumnScope the receiver for
     * everything inside, including the menuRow calls.
     */
    @Composable
    override fun invoke(sheetScope: ColumnScope) = with(sheetScope) {
        // The 24dp bottom padding leaves space below the last row inside the sheet.
        Column(
            modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // ── 顶部信息行 ──
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The cover is 52dp square and sits on a surfaceVariant background; its shape is
                // passed as 10.dp.
                ComposeStateHelper.CoverImage(
                    track.coverURL,
                    Modifier.size(52.dp),
                    shape = 10.dp,
                    bg = AppColors.surfaceVariant
                )
                Spacer(Modifier.width(14.dp))
                // Title and author stack in their own column next to the cover, and each Text is
                // limited to one line.
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Text(
                        text = track.title, color = Color.White, fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold, maxLines = 1
                    )
                    Text(text = track.displayAuthor, color = AppColors.onSurfaceVariant, fontSize = 13.sp, maxLines = 1)
                }
            }
            // ── 操作项 ──
            Box(Modifier.fillMaxWidth().height(0.5.dp).background(AppColors.surfaceVariant))
            menuRow(Icons.Default.LibraryMusic, "添加到歌单") { onDismiss(); onAddToPlaylist() }
            // Only this row takes a subtitle from the caller (effectsSubtitle), so it can change
            // between instances.
            menuRow(Icons.Default.GraphicEq, "音效", effectsSubtitle) { onDismiss(); onEffects() }
            menuRow(Icons.Default.Fullscreen, "全屏播放") { onDismiss(); onFullscreen() }
            // Unlike the first divider, this one has 4dp vertical padding and separates the first
            // three actions from the last two.
            Box(Modifier.fillMaxWidth().padding(vertical = 4.dp).height(0.5.dp).background(AppColors.surfaceVariant))
            menuRow(Icons.Default.TravelExplore, "相似歌曲") { onDismiss(); onSimilar() }
            // Only this row overrides contentColor, using the error colour, and it has a fixed
            // subtitle.
            menuRow(
                Icons.Default.ThumbDown, "不感兴趣", "少推这类",
                contentColor = AppColors.error
            ) { onDismiss(); onDislike() }
        }
    }
}
