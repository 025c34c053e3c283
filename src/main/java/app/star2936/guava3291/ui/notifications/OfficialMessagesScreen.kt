package app.star2936.guava3291.ui.notifications

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.OfficialMessage
import app.star2936.guava3291.ui.settings.PageHeader
import app.ui.main.MultiActionRunnable
import palette.AppColors

/** Official messages page: the list, marked read on open; a bind-email message opens its web page. */
@Composable
fun OfficialMessagesScreen(onBack: () -> Unit, onOpenUrl: (String, String) -> Unit) {
    val messages = remember { mutableStateOf<List<OfficialMessage>>(emptyList()) }
    LaunchedEffect(Unit) {
        runCatching { Api.officialMessages() }.getOrNull()?.let { messages.value = it.list }
        runCatching { Api.markOfficialMessagesRead() }
    }
    Column(Modifier.fillMaxSize().background(AppColors.background).verticalScroll(rememberScrollState())) {
        PageHeader("官方通知", onBack)
        for (m in messages.value) {
            Column(
                Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp).clip(RoundedCornerShape(14.dp))
                    .background(AppColors.CardBackground).clickable { MultiActionRunnable(m, onOpenUrl, 9).invoke() }.padding(14.dp)
            ) {
                Text(m.sender ?: "官方", color = AppColors.TextPrimary, fontSize = 14.sp)
                Text(m.content, color = AppColors.TextSecondary, fontSize = 13.sp)
            }
        }
    }
}
