package app.star2936.guava3291.ui.settings

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.Code
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.actions2.ComposableSingletons
import app.mine.ui.SettingsSectionItem
import app.star2936.guava3291.state.AuthManager
import palette.AppColors

/**
 * Settings page (g_2.G): visualisation toggles, account rows, about,
 * licences, announcements and log out.
 */
@Composable
fun SettingsScreen(
    scrollState: ScrollState,
    onBack: () -> Unit,
    onProfileEdit: () -> Unit,
    onChangePassword: () -> Unit,
    onAbout: () -> Unit,
    onLicenses: () -> Unit,
    onAnnouncements: () -> Unit,
    onOpenUrl: (String, String) -> Unit,
) {
    val user by AuthManager.currentUser.collectAsState()
    var showLogout by remember { mutableStateOf(false) }
    Column(
        Modifier.fillMaxSize().background(AppColors.background).verticalScroll(scrollState).navigationBarsPadding()
    ) {
        PageHeader("设置", onBack)
        SettingsCard { Column { ComposableSingletons.SettingsWaveformSection(this) } }
        if (user != null) {
            SettingsCard { SettingsSectionItem(onProfileEdit, onChangePassword, 1).invoke(null, currentComposer, 0) }
        }
        SettingsCard {
            SettingsItem(Icons.Filled.Info, AppColors.secondary, "关于我们", onAbout)
            Divider()
            SettingsItem(Icons.Filled.Code, AppColors.secondary, "开源许可", onLicenses)
            Divider()
            SettingsItem(Icons.Filled.Campaign, AppColors.secondary, "公告", onAnnouncements)
        }
        if (user != null) {
            SettingsCard {
                SettingsItem(Icons.AutoMirrored.Filled.ExitToApp, AppColors.danger, "退出登录") { showLogout = true }
            }
        }
        Spacer(Modifier.height(100.dp))
    }
    if (showLogout) {
        AlertDialog(
            onDismissRequest = { showLogout = false },
            title = { Text("退出登录") },
            text = { Text("确定要退出当前账号吗？") },
            confirmButton = { TextButton({ showLogout = false; AuthManager.logout(); onBack() }) { Text("退出", color = AppColors.danger) } },
            dismissButton = { TextButton({ showLogout = false }) { Text("取消", color = AppColors.TextSecondary) } },
        )
    }
}
