/*
 * Renders the memory panel as a Compose composable that callers invoke through the instance
 * itself. It reads three MutableState holders owned by the caller, so any change to them
 * recomposes the panel. The header's close icon calls onClose, and the body switches between a
 * spinner, an empty message and a scrollable list depending on isLoading and memoryItems. Reopen,
 * per-item delete and clear-all taps go to memoryStore together with the same state holders and
 * onMemoryAction, so updates the store makes to those states flow back into this UI.
 */
package app.chat.ui

import palette.AppColors as Palette
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.data.AiChatApi

/** 「她记得的事」内容面板：显示记忆列表 + 重新开启记忆 + 删除/清空。
 *  memoryEnabled = 记忆总开关；isLoading = 是否加载中；memoryItems = 记忆列表；onClose 关闭面板。*/
internal class AiMemoryDialogContent(
    private val memoryStore: MemoryStore,
    private val onMemoryAction: (MemoryAction) -> Unit,
    private val onClose: () -> Unit,
    private val memoryEnabled: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val memoryItems: MutableState<List<AiChatApi.MemoryItem>>,

    ) {
    /**
     * The operator form lets callers write content() inside a composable scope, and reading each
     * .value here subscribes this function to recomposition.
     */
    @Composable
    operator fun invoke() {
        // The 560 dp height cap bounds the panel, so a long list scrolls inside it instead of
        // growing the dialog.
        Column(
            modifier = Modifier.fillMaxWidth().heightIn(max = 560.dp)
                .clip(RoundedCornerShape(18.dp)).background(Color(0xFF141418)).padding(16.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("她记得的事", color = Palette.text, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                // The weighted spacer takes all leftover width, pushing the close icon to the
                // right edge.
                Spacer(Modifier.weight(1f))
                Icon(imageVector = Icons.Default.Close, contentDescription = "关闭", tint = Palette.textMuted,
                    modifier = Modifier.size(18.dp).clickable { onClose() })
            }
            Spacer(Modifier.height(4.dp))
            Text(if (memoryEnabled.value) "记住了才会更懂你，随时可以删" else "记忆已关闭", color = Palette.textMuted, fontSize = 11.sp)
            Spacer(Modifier.height(10.dp))
            // While loading, the spinner replaces the whole body, so the reopen, delete and clear
            // controls cannot be tapped until isLoading turns false.
            if (isLoading.value) {
                Box(Modifier.fillMaxWidth().height(120.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(Modifier.size(20.dp), color = Palette.primary, strokeWidth = 2.dp)
                }
            } else {
                // The reopen button shows only when memory is off, but the list is still drawn
                // below it, so existing items stay visible and deletable while memory is disabled.
                if (!memoryEnabled.value) {
                    Text("重新开启", color = Palette.primary, fontSize = 12.sp,
                        modifier = Modifier.clip(RoundedCornerShape(14.dp)).background(Palette.secondary)
                            .clickable { memoryStore.reopen(memoryEnabled, memoryItems, onMemoryAction, isLoading) }
                            .padding(horizontal = 14.dp, vertical = 7.dp))
                    Spacer(Modifier.height(10.dp))
                }
                // An empty list shows only this text, and the clear-all button is hidden because
                // it lives in the else branch.
                if (memoryItems.value.isEmpty()) {
                    Text("她还没记住什么", color = Palette.textMuted, fontSize = 13.sp)
                } else {
                    // rememberScrollState keeps the scroll offset across recompositions, for
                    // example after a delete shrinks the list.
                    Column(Modifier.verticalScroll(rememberScrollState())) {
                        memoryItems.value.forEach { item ->
                            Row(Modifier.fillMaxWidth().padding(bottom = 6.dp)
                                .clip(RoundedCornerShape(12.dp)).background(Palette.tertiary)
                                .padding(horizontal = 12.dp, vertical = 9.dp),
                                verticalAlignment = Alignment.CenterVertically) {
                                // Weight 1f gives the text column whatever width the delete icon
                                // leaves, so long values wrap instead of pushing the icon off the
                                // row.
                                Column(Modifier.weight(1f)) {
                                    Text(item.displayKey, color = Palette.textMuted, fontSize = 10.sp)
                                    Spacer(Modifier.height(2.dp))
                                    Text(item.v, color = Palette.text, fontSize = 12.sp)
                                }
                                Icon(Icons.Default.Close, "删掉", tint = Palette.textMuted,
                                    modifier = Modifier.size(15.dp).clickable { memoryStore.delete(item, memoryItems, onMemoryAction) })
                            }
                        }
                        Spacer(Modifier.height(6.dp))
                        // Clear-all sits at the end of the scrolled content, so with many items
                        // the user must scroll down to reach it. Unlike delete, it also receives
                        // memoryEnabled.
                        Text("清空她记得的一切", color = Color(0xFFE06A6A), fontSize = 11.sp,
                            modifier = Modifier.clip(RoundedCornerShape(14.dp)).background(Color(0xFFE06A6A).copy(alpha = 0.12f))
                                .clickable { memoryStore.clear(memoryEnabled, memoryItems, onMemoryAction) }
                                .padding(horizontal = 14.dp, vertical = 7.dp))
                    }
                }
            }
        }
    }
}
