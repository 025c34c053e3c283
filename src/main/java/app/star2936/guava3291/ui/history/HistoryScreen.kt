/*
 * Shows the local play history as a full-screen list, with a back button and a clear-all button.
 * The list is loaded once from LocalPlayHistory and kept in itemsState. The same state object is
 * passed to every row builder, ListItemContent, together with the current list. Clearing first
 * empties storage and then empties the in-memory list, so the empty message appears once both are
 * done.
 */
package app.star2936.guava3291.ui.history

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.community.ui.ListItemContent
import app.star2936.guava3291.state.LocalPlayHistory
import kotlinx.coroutines.launch
import palette.AppColors

/** 最近播放：本地播放历史（最新在前），点一首从它开始按历史顺序播放（ListItemContent kind 1 的行）。 */
@Composable
fun HistoryScreen(onBack: () -> Unit) {
    // Kept as a named state object, not only a delegate, because ListItemContent needs the
    // MutableState itself.
    val itemsState = remember { mutableStateOf<List<LocalPlayHistory.Item>>(emptyList()) }
    var items by itemsState
    val scope = rememberCoroutineScope()
    // A Unit key loads once each time the screen enters composition, not on every recomposition.
    // Until the load returns, the list is empty and the empty message shows.
    LaunchedEffect(Unit) { items = LocalPlayHistory.load() }

    Column(Modifier.fillMaxSize().background(AppColors.background)) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回", tint = AppColors.textPrimary)
            }
            Text("最近播放", color = AppColors.textPrimary, fontSize = 18.sp, modifier = Modifier.weight(1f))
            // The clear button is shown only when there is something to clear.
            if (items.isNotEmpty()) {
                // LocalPlayHistory.clear() runs first, and items is emptied afterwards in the same
                // coroutine. If clear throws, the list on screen is left unchanged.
                IconButton(onClick = { scope.launch { LocalPlayHistory.clear(); items = emptyList() } }) {
                    Icon(Icons.Filled.Delete, "清空", tint = AppColors.textSecondary)
                }
            }
        }
        // The message is drawn above the LazyColumn, which is still composed but holds no rows.
        if (items.isEmpty()) {
            Text("还没有播放记录", color = AppColors.textSecondary, fontSize = 14.sp, modifier = Modifier.padding(24.dp))
        }
        LazyColumn(Modifier.fillMaxSize()) {
            // Rows are keyed by item id. ListItemContent(items, itemsState, 1) returns a row
            // function, which is then called with this item scope and the index.
            items(items.size, key = { items[it].id }) { ListItemContent(items, itemsState, 1)(this, it) }
        }
    }
}
