/*
 * Shows the about page: four contact rows whose values start empty and fill in once loadAboutInfo
 * writes fetched values into the four shared states. Each row gives ContactAction its own
 * MutableState rather than the current string, along with a distinct kind number, and
 * ContactAction builds that row's tap handler.
 */
package app.star2936.guava3291.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.padding
import app.compose.actions2.ContactAction
import app.compose.actions2.loadAboutInfo
import palette.AppColors

/** About page: contact entries filled from the server's site-config. */
@Composable
fun AboutScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val website = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    val qqGroup = remember { mutableStateOf("") }
    // Keyed on Unit, the load runs once each time the screen enters composition. runCatching
    // swallows any failure, and the rows then keep showing only their labels with empty values.
    LaunchedEffect(Unit) { runCatching { loadAboutInfo(website, email, phone, qqGroup) } }
    Column(Modifier.fillMaxSize().background(AppColors.background)) {
        PageHeader("关于我们", onBack)
        Text("流萤音乐 v1.1.67", color = AppColors.TextSecondary, modifier = Modifier.padding(16.dp))
        SettingsCard {
            // The label is rebuilt on every recomposition, so it picks up website.value as soon as
            // the load sets it; before that it shows just the prefix.
            SettingsItem(Icons.Filled.Language, AppColors.secondary, "官网  " + website.value, ContactAction(context, website, 0))
            Divider()
            SettingsItem(Icons.Filled.Email, AppColors.secondary, "邮箱  " + email.value, ContactAction(context, email, 1))
            Divider()
            SettingsItem(Icons.Filled.Phone, AppColors.secondary, "电话  " + phone.value, ContactAction(context, phone, 2))
            Divider()
            SettingsItem(Icons.Filled.Group, AppColors.secondary, "QQ 群  " + qqGroup.value, ContactAction(context, qqGroup, 3))
        }
    }
}
