/*
 * Builds the main settings page: a scrolling column of cards, plus four overlays driven by local
 * state (the account switch sheet, the verification sheet, the update dialog and the logout
 * confirmation). Account cards appear only while AuthManager.currentUser holds a user. That flow
 * is collected as state, so logging out removes them on the next recomposition. Tap handlers come
 * from outside factory classes that are given the states they change.
 */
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
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.Code
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.compose.actions2.ComposableSingletons
import app.community.ui.MultiComposableCall
import app.chat.ui.ChatActionTask
import app.star2936.guava3291.data.UpdateCheck
import app.ui.discover.ComposeContentLambda
import app.ui.main.MultiActionRunnable
import app.ui.main.UpdateDialogContent
import app.ui.main.UpdateDownloadAction
import app.mine.ui.SettingsSectionItem
import app.star2936.guava3291.state.AuthManager
import palette.AppColors

/**
 * Settings page: visualisation toggles, account rows, about,
 * licences, announcements and log out.
 */
@OptIn(ExperimentalMaterial3Api::class)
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
    val showLogoutState = remember { mutableStateOf(false) }
    // This is a delegated var over showLogoutState, so the dialog code can assign it directly. The
    // state object itself is still handed to ComposeContentLambda in the account card.
    var showLogout by showLogoutState
    val showSwitchSheet = remember { mutableStateOf(false) }
    val showVerify = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Both are typed Any? so they can be handed to ChatActionTask. updateCheck later holds an
    // UpdateCheck or null, and a non-null value opens the update dialog below.
    val checking = remember { mutableStateOf<Any?>(false) }
    val updateCheck = remember { mutableStateOf<Any?>(null) }
    Column(
        Modifier.fillMaxSize().background(AppColors.background).verticalScroll(scrollState).navigationBarsPadding()
    ) {
        PageHeader("设置", onBack)
        SettingsCard { Column { ComposableSingletons.SettingsWaveformSection(this) } }
        if (user != null) {
            SettingsCard { SettingsSectionItem(onProfileEdit, onChangePassword, 1).invoke(null, currentComposer, 0) }
            // The verification sheet lived beside this page (its texts are this package's singletons).
            SettingsCard { SettingsItem(Icons.Filled.Verified, AppColors.accent, "认证申请") { showVerify.value = true } }
        }
        // The rows of app/ui/lambdas/ComposeContentLambda's settings branch (that file's follow-button
        // branch doesn't compile): clear cache and the manual update check (ChatActionTask kind 8).
        SettingsCard {
            // This row has no subtitle and no chevron, unlike the rows around it. Its handler is
            // remembered per scope and context, so it is built once.
            SettingsItem(
                Icons.Filled.Delete, Color(0xFFFF9500), "清理缓存", null, false,
                onClick = remember(scope, context) { MultiActionRunnable(scope, context, 11) as () -> Unit })
            Divider()
            // The handler gets checking and updateCheck; a result stored in updateCheck opens the
            // dialog further down.
            SettingsItem(
                Icons.Filled.Refresh, AppColors.secondary, "检查更新",
                "v1.1.67", true,
                onClick = remember(scope, context) { ChatActionTask(scope, context, checking, updateCheck as Any?, 8) }
            )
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
                // With no keys, remember builds this account content once for this position in the
                // composition. Both sheet flags are passed in as state objects.
                remember { ComposeContentLambda(showSwitchSheet, showLogoutState, 1) }.invoke(null, currentComposer, 0)
            }
        }
        Spacer(Modifier.height(100.dp))
    }
    if (showSwitchSheet.value) {
        ModalBottomSheet(onDismissRequest = { showSwitchSheet.value = false }, containerColor = AppColors.background) {
            // The sheet's content gets a callback that logs out and then leaves the page.
            // onDismissRequest only clears the flag, so dismissing the sheet does neither.
            remember { ComposeContentLambda(showSwitchSheet) { AuthManager.logout(); onBack() } }.invoke(this, currentComposer, 0)
        }
    }
    // MultiComposableCall kind 13 draws the verification sheet.
    if (showVerify.value) remember { MultiComposableCall(0, 13) { showVerify.value = false } }.invoke(currentComposer, 0)
    // This cast runs on every recomposition, so updateCheck must only ever hold null or an
    // UpdateCheck.
    val update = updateCheck.value as UpdateCheck?
    if (update != null) {
        // Keyed on update, so each new result gets a new close handler. Outside dismissal and the
        // later button share it, and it is given updateCheck to reset.
        val close = remember(update) { MultiActionRunnable(update, updateCheck, 0) as () -> Unit }
        AlertDialog(
            onDismissRequest = close,
            title = UpdateDialogContent(update, 2),
            text = UpdateDialogContent(update, 3),
            confirmButton = { TextButton(remember(update, context) { UpdateDownloadAction(update, context, updateCheck, 0) as () -> Unit }) { Text("立即更新", color = AppColors.accent) } },
            dismissButton = { TextButton(close) { Text("以后再说", color = AppColors.TextSecondary) } },
            containerColor = AppColors.sheetContainer,
        )
    }
    // Confirming clears the flag first, then logs out and calls onBack. This is the same order as
    // the switch sheet's callback, with the dialog closed first.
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
