package app.star2936.guava3291.ui.playlists

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.data.Playlist
import jaldero.CreatePlaylistAction
import jaldero.reloadPlaylists
import kotlinx.coroutines.launch
import palette.AppColors

/** The user's playlists with a create dialog; tapping one opens it through [onOpen] (id, name). */
@Composable
fun PlaylistsScreen(onBack: () -> Unit, onOpen: (String, String) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val playlists = remember { mutableStateOf<Any?>(emptyList<Playlist>()) }
    val loading = remember { mutableStateOf<Any?>(true) }
    val showCreate = remember { mutableStateOf(false) }
    val name = remember { mutableStateOf("") }
    val description = remember { mutableStateOf("") }
    LaunchedEffect(Unit) { reloadPlaylists(playlists, loading) }
    Column(Modifier.fillMaxSize()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBack) { Text("返回", color = AppColors.textPrimary) }
            Text("我的歌单", color = AppColors.textPrimary, fontSize = 17.sp, modifier = Modifier.weight(1f))
            TextButton(onClick = { showCreate.value = true }) { Text("新建歌单", color = AppColors.accent) }
        }
        @Suppress("UNCHECKED_CAST")
        val list = playlists.value as List<Playlist>
        LazyColumn(Modifier.fillMaxSize()) {
            items(list, key = { it.id }) { playlist ->
                Column(
                    Modifier
                        .fillMaxWidth()
                        .clickable { onOpen(playlist.id, playlist.name) }
                        .padding(horizontal = 16.dp, vertical = 10.dp)
                ) {
                    Text(playlist.name, color = AppColors.textPrimary, fontSize = 15.sp, maxLines = 1)
                    Text("${playlist.trackCount} 首", color = AppColors.textSecondary, fontSize = 12.sp)
                }
            }
        }
    }
    if (showCreate.value) {
        AlertDialog(
            onDismissRequest = { showCreate.value = false },
            title = { Text("新建歌单") },
            text = {
                Column {
                    TextField(value = name.value, onValueChange = { name.value = it }, placeholder = { Text("歌单名称") }, singleLine = true)
                    TextField(value = description.value, onValueChange = { description.value = it }, placeholder = { Text("描述（可选）") })
                }
            },
            confirmButton = {
                TextButton(
                    onClick = { scope.launch { CreatePlaylistAction(context, name, description, showCreate, playlists, loading)() } },
                    enabled = name.value.isNotBlank()
                ) { Text("创建") }
            },
            dismissButton = { TextButton(onClick = { showCreate.value = false }) { Text("取消") } }
        )
    }
}
