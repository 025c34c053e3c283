/*
 * Renders the open-source licence screen as a full-screen box holding a lazy column. The first
 * item is a header row wired to the back callback, and one card follows for each entry in the
 * licenses list, in list order. The header and the cards are drawn by LambdaContent and
 * ListItemsContent with kind 1. The title passed to TopBar is not used there.
 */
package app.compose.actions2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.mine.ui.LambdaContent
import app.mine.ui.ListItemsContent
import palette.AppColors

/**
 * 开源许可声明列表。
 */
internal val licenses = listOf(
    License("Folia 全貌版歌词引擎", "Proprietary / 随包分发",
        "Folia 网页渲染层（React + PixiJS），随 App 资源包本地分发"),
    License("Media3 ExoPlayer", "Apache-2.0", "Android 媒体播放核心（对应 iOS AVQueuePlayer）"),
    License("Jetpack Compose", "Apache-2.0", "Android 声明式 UI 框架"),
    License("OkHttp", "Apache-2.0", "HTTP / WebSocket 网络层"),
    License("Retrofit 2", "Apache-2.0", "声明式 REST 接口封装"),
    License("kotlinx.serialization", "Apache-2.0", "JSON 序列化"),
    License("Coil", "Apache-2.0", "图片加载与封面缓存"),
    License("DataStore", "Apache-2.0", "偏好存储（对应 iOS UserDefaults）"),
    License("AndroidX Security Crypto", "Apache-2.0", "会话加密存储（对应 iOS Keychain）"),
    License("kotlinx.coroutines", "Apache-2.0", "协程异步框架"),
    License("WebViewAssetLoader", "Apache-2.0", "Folia 网页包本地伺服（https 源）"),
)

/**
 * onBack is only forwarded to the header row, and the screen keeps no state of its own.
 */
@Composable
fun OpenSourceLicensesScreen(onBack: () -> Unit, ) {
    // The box paints the background behind the system bars, while the column's inset padding keeps
    // the rows clear of them.
    Box(modifier = Modifier.fillMaxSize().background(AppColors.background), contentAlignment = Alignment.TopStart) {
        LazyColumn(
            modifier = Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding(),
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 12.dp),
        ) {
            item { TopBar("开源许可", onBack) }
            // Each licence is its own lazy item, so cards are composed only as they scroll into
            // view; an empty list leaves just the header.
            licenses.forEach { l -> item { LicenseRow(l) } }
        }
    }
}

/** The header row (back button and the "开源许可" title): LambdaContent's licences kind. */
@Composable
private fun TopBar(@Suppress("UNUSED_PARAMETER") title: String, onBack: () -> Unit) = LambdaContent(onBack, 1).invoke(null)

/** One licence card: ListItemsContent's licences kind. */
@Composable
private fun LazyItemScope.LicenseRow(l: License) = ListItemsContent(listOf(l), 1).invoke(this, 0)
