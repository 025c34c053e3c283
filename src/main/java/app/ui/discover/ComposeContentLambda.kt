package app.ui.discover

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.state.AuthManager
import palette.AppColors
import search.ComposeHelpers
import app.star2936.guava3291.ui.settings.SettingsDivider
import app.star2936.guava3291.ui.settings.SettingsItem

/**
 * Wraps one of three composable layouts as a three-argument function, so it can be passed where a
 * scoped content lambda is expected. What value1 and value2 hold depends on arity.
 */
class ComposeContentLambda(
    private val value1: Any?,
    private val value2: Any?,
    private val arity: Int,
) : Function3<Any?, Any?, Any?, Unit> {

    /** Account switch sheet content (showSwitchSheet, onAddAccount) */
    constructor(setShowSwitchSheet: MutableState<Boolean>, onAddAccount: () -> Unit) : this(onAddAccount, setShowSwitchSheet, 2)

    /**
     * The scope argument is ignored. Content reads only the values captured by the constructor.
     */
    private val content: @Composable (Any?) -> Unit = { Content() }

    // p2 and p3 are the Composer and change flags that the Compose compiler appends to the scope argument.
    // (A cast to the 3-argument function type fails at run time: Kotlin's arity check counts a composable
    // lambda as a 2-argument function, so the call goes through the ComposableLambda interface.)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        (content as androidx.compose.runtime.internal.ComposableLambda).invoke(p1, p2 as androidx.compose.runtime.Composer, p3 as Int)
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun Content() {
        // arity picks the layout, and value1/value2 are cast to match it: 0 takes (onRefresh,
        // category), 1 takes the (switch sheet, logout dialog) flags, and any other value takes
        // (onAddAccount, setShowSwitchSheet). A mismatched pair throws ClassCastException during
        // composition.
        when (arity) {
            0 -> { // Discover list item: recommendations header with refresh action
                val onRefresh = value1 as () -> Unit
                val category = value2 as String
                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                    verticalAlignment = Alignment.Bottom,
                ) {
                    Column(
                        modifier = Modifier.padding(horizontal = 20.dp),
                    ) {
                        Text(
                            text = "猜你喜欢",
                            color = AppColors.titleColor,
                            fontSize = 19.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        Text(
                            text = category,
                            color = AppColors.border,
                            fontSize = 12.sp,
                        )
                    }
                    // Takes up the remaining width so the refresh action sits at the right edge.
                    Spacer(modifier = Modifier.weight(1f))
                    // The clip comes before clickable so the ripple keeps the rounded shape. The
                    // inner 4dp padding widens the tap area, while the outer end/bottom padding
                    // stays outside it.
                    Row(
                        modifier = Modifier
                            .padding(end = 20.dp, bottom = 2.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .clickable { onRefresh() }
                            .padding(4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            imageVector = Icons.Default.Refresh,
                            contentDescription = null,
                            modifier = Modifier.size(12.dp),
                            tint = AppColors.accent,
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(
                            text = "换一批",
                            color = AppColors.accent,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }
            }
            1 -> { // Settings section card: switch account and logout entries
                val showSwitchSheet = value1 as MutableState<Boolean>
                val showLogoutDialog = value2 as MutableState<Boolean>
                // Both entries only raise a flag. Whoever owns that state decides what to show.
                SettingsItem(Icons.Filled.SwapHoriz, AppColors.accent, "切换账号", showArrow = false) {
                    showSwitchSheet.value = true
                }
                SettingsDivider()
                SettingsItem(Icons.Filled.Logout, Color(0xFFFF6B6B), "退出登录", showArrow = false) {
                    showLogoutDialog.value = true
                }
            }
            else -> { // ModalBottomSheet content
                val onAddAccount = value1 as () -> Unit
                val setShowSwitchSheet = value2 as MutableState<Boolean>
                val currentUser = AuthManager.currentUser.value
                Column(
                    modifier = Modifier.padding(bottom = 20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text("切换账号", color = AppColors.titleColor, fontSize = 24.sp, fontWeight = FontWeight.Bold)
                            Text("选择本地保存的账号快速登录", color = AppColors.subtitleColor, fontSize = 12.sp)
                        }
                        Box(
                            modifier = Modifier
                                .size(34.dp).clip(CircleShape)
                                .background(AppColors.surface)
                                .clickable { setShowSwitchSheet.value = false },
                            contentAlignment = Alignment.Center,
                        ) {
                            Text("✕", color = AppColors.titleColor, fontSize = 16.sp)
                        }
                    }
                    Spacer(Modifier.height(8.dp))
                    // collectAsState recomposes the list whenever the saved accounts change.
                    val savedAccounts = AuthManager.savedAccounts.collectAsState().value
                    // If no user is signed in, currentId is null. Then no account with an id is
                    // marked, and tapping any of them calls switchTo.
                    val currentId = AuthManager.currentUser.value?.id
                    Column(
                        modifier = Modifier
                            .padding(horizontal = 20.dp)
                            .clip(RoundedCornerShape(18.dp))
                            .background(AppColors.surface),
                    ) {
                        // With an empty list no account rows are drawn and only the add row
                        // remains.
                        savedAccounts.forEachIndexed { index, account ->
                            Row(
                                modifier = Modifier.fillMaxWidth().clickable {
                                    // Tapping the account already in use skips switchTo, but the
                                    // sheet still closes.
                                    if (account.id != currentId) AuthManager.switchTo(account)
                                    setShowSwitchSheet.value = false
                                }.padding(horizontal = 16.dp, vertical = 14.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                ComposeHelpers.avatar(
                                    account.avatarURL, null, Modifier.size(48.dp).clip(CircleShape),
                                    ContentScale.Crop
                                )
                                Spacer(Modifier.width(14.dp))
                                Column {
                                    Text(account.name, color = AppColors.titleColor, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                                    Text("账号 ${account.account}", color = AppColors.subtitleColor, fontSize = 12.sp)
                                }
                                Spacer(Modifier.weight(1f))
                                // The current account gets a filled accent circle with a check.
                                // Every other account gets an empty ring with a half-transparent
                                // border.
                                Box(
                                    modifier = Modifier.size(22.dp).clip(CircleShape)
                                        .background(if (account.id == currentId) AppColors.accent else Color.Transparent)
                                        .then(
                                            if (account.id != currentId)
                                                Modifier.border(1.5.dp, AppColors.border.copy(alpha = 0.5f), CircleShape)
                                            else
                                                Modifier
                                        ),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    if (account.id == currentId) {
                                        Text("\u2713", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                                    }
                                }
                            }
                            // Dividers go only between accounts, never after the last one, so the
                            // list joins the add row without a line.
                            if (index < savedAccounts.size - 1) {
                                // The 78dp inset is 16dp row padding + 48dp avatar + 14dp spacer,
                                // so the divider starts under the name column rather than under
                                // the avatar.
                                Box(Modifier.padding(start = 78.dp).fillMaxWidth().height(0.5.dp).background(AppColors.divider))
                            }
                        }
                        Row(
                            modifier = Modifier.fillMaxWidth().clickable(onClick = { setShowSwitchSheet.value = false; onAddAccount() }).padding(horizontal = 16.dp, vertical = 14.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Box(
                                modifier = Modifier.size(48.dp).clip(CircleShape).background(AppColors.avatarBackground),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text("+", color = AppColors.accent, fontSize = 22.sp, fontWeight = FontWeight.SemiBold)
                            }
                            Spacer(Modifier.width(14.dp))
                            Column {
                                Text("添加账号", color = AppColors.titleColor, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                                Text("登录新的账号", color = AppColors.subtitleColor, fontSize = 12.sp)
                            }
                        }
                    }
                }
            }
        }
    }
}
