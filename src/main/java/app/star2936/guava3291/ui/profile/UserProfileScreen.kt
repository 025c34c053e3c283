package app.star2936.guava3291.ui.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.data.UserProfile
import app.star2936.guava3291.state.AuthManager
import app.star2936.guava3291.state.PlayerManager
import kotlinx.coroutines.launch
import palette.AppColors
import profile.ui.ProfileStats
import profile.ui.loadProfileCoroutine
import profile.ui.toggleFollowCoroutine

/** Another user's page: name, counts, follow button (not on one's own page) and the user's tracks. */
@Composable
fun UserProfileScreen(userId: String, onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val profile = remember { mutableStateOf<UserProfile?>(null) }
    val tracks = remember { mutableStateOf<List<Track>>(emptyList()) }
    val tracksLoading = remember { mutableStateOf(true) }
    val loading = remember { mutableStateOf(true) }
    val pending = remember { mutableStateOf(false) }
    val me by AuthManager.currentUser.collectAsState()
    LaunchedEffect(userId) { loadProfileCoroutine(userId, profile, tracks, tracksLoading, loading) }
    Column(Modifier.fillMaxSize()) {
        TextButton(onClick = onBack) { Text("返回", color = AppColors.textPrimary) }
        val p = profile.value
        if (p != null) {
            Row(Modifier.padding(horizontal = 18.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(p.name, color = AppColors.textPrimary, fontSize = 18.sp)
                    Text(
                        "作品 ${p.workCount} · 粉丝 ${p.followerCount} · 关注 ${p.followingCount}",
                        color = AppColors.textSecondary, fontSize = 12.sp
                    )
                }
                if (me?.id != p.id) {
                    TextButton(
                        onClick = {
                            pending.value = true
                            scope.launch { toggleFollowCoroutine(userId, profile, pending) }
                        },
                        enabled = !pending.value
                    ) { Text(if (p.isFollowing) "已关注" else "关注", color = AppColors.accent) }
                }
            }
        }
        LazyColumn(Modifier.fillMaxSize()) {
            item(content = ProfileStats.listHeader)
            if (loading.value) item(content = ProfileStats.loadingItem)
            else if (tracks.value.isEmpty()) item(content = ProfileStats.emptyItem)
            items(tracks.value, key = { it.id }) { track ->
                Column(
                    Modifier
                        .fillMaxWidth()
                        .clickable { PlayerManager.play(track, tracks.value) }
                        .padding(horizontal = 18.dp, vertical = 8.dp)
                ) {
                    Text(track.title, color = AppColors.textPrimary, fontSize = 14.sp, maxLines = 1)
                    Text(track.displayAuthor, color = AppColors.textSecondary, fontSize = 12.sp, maxLines = 1)
                }
            }
            item(content = ProfileStats.footerItem)
        }
    }
}
