package app.ui.discover

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import palette.AppColors.TextSecondary

/** 发现页加载状态 */
enum class LoadState { Loading, Error, Empty, Loaded }

/** 居中的图标加提示文字，用于空状态与失败状态 */
@Composable
fun EmptyState(icon: ImageVector, message: String, modifier: Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(40.dp), tint = TextSecondary)
        Spacer(modifier = Modifier.height(14.dp))
        Text(text = message, color = TextSecondary, fontSize = 13.sp, textAlign = TextAlign.Center)
    }
}

// Names the older generation of the Discover screen (the loaders and the LazyColumn content) uses
// for the same values the screen above passes: library and recommended tracks, (trackId, route)
// exposure pairs and the load state.
typealias Track = app.star2936.guava3291.data.Track
typealias Song = app.star2936.guava3291.data.Track
typealias RecommendItem = app.star2936.guava3291.data.Track
typealias Playlist = app.star2936.guava3291.data.Track
typealias RecommendRoute = Pair<String, String>
typealias PlaylistUiState = LoadState
