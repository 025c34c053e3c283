/*
 * Shows the announcements page. It fetches the official messages once on first composition, then
 * shows a scrolling column with the optional latest-message link as plain text and one card per
 * message.
 */
package app.star2936.guava3291.ui.settings

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.OfficialMessage
import palette.AppColors

/** Announcements page: the official messages, newest first; latestMessageUri is the latest message's link, if any. */
@Composable
fun AnnouncementsScreen(latestMessageUri: Uri?, onBack: () -> Unit) {
    val messages = remember { mutableStateOf<List<OfficialMessage>>(emptyList()) }
    // getOrNull turns a failed or throwing fetch into null, so messages keeps the empty list. On
    // success the whole list is replaced by the response's list field, in the order the response
    // gives.
    LaunchedEffect(Unit) { runCatching { Api.officialMessages() }.getOrNull()?.let { messages.value = it.list } }
    Column(Modifier.fillMaxSize().background(AppColors.background).verticalScroll(rememberScrollState())) {
        PageHeader("公告", onBack)
        latestMessageUri?.let { Text(it.toString(), color = AppColors.accent, fontSize = 13.sp, modifier = Modifier.padding(horizontal = 16.dp)) }
        for (m in messages.value) {
            SettingsCard {
                Text(m.content, color = AppColors.TextPrimary, fontSize = 14.sp, modifier = Modifier.fillMaxWidth().padding(14.dp))
            }
        }
        // This text also shows while the fetch is still pending, because the list starts empty. It
        // goes away once a non-empty list arrives.
        if (messages.value.isEmpty()) Text("暂无公告", color = AppColors.TextSecondary, modifier = Modifier.padding(16.dp))
    }
}
