/*
 * Renders one of four Compose UIs, chosen by an integer branch, from an object that implements a
 * composable function type so it can be passed wherever content is expected. Four untyped slots
 * carry whatever the chosen branch needs, and invoke casts them back when it uses them. A slot
 * with the wrong type for its branch fails with ClassCastException at render time. Callback
 * objects are wrapped in remember, keyed by the slots they capture, so they are rebuilt only when
 * those slots change.
 */
package app.ui.lambdas

import app.ui.main.MultiActionRunnable
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.data.UserProfile
import app.chat.ui.ChatActionTask
import app.star2936.guava3291.ui.settings.SettingsItem
import app.star2936.guava3291.ui.settings.Divider
import app.community.ui.PostLikeAction
import kotlinx.coroutines.CoroutineScope
import app.mine.ui.ListUiState
import palette.AppColors

/**
 * The meaning of onAction, payload, flagState and itemsState depends entirely on branch, which is
 * why all four are typed loosely here.
 */
class ComposeContentLambda(
    val onAction: Any?,
    val payload: Any?,
    val flagState: MutableState<*>,
    val itemsState: MutableState<*>,
    val branch: Int,
) : @Composable (Any?) -> Unit {

    /**
     * Reorders its arguments into the primary constructor and fixes branch to 1. For example, the
     * third argument becomes onAction and the fourth becomes payload.
     */
    constructor(
        flagState: MutableState<ListUiState>,
        itemsState: MutableState<ListUiState>,
        onAction: MutableState<ListUiState>,
        payload: MutableIntState,
    ) : this(onAction, payload, flagState, itemsState, 1)

    @Composable
    override fun invoke(scope: Any?) {
        // Branch 0 is the similar-songs sheet, 1 is the tab row, 2 is the follow button, and every
        // other value, such as 3 or -1, falls through to the settings rows.
        when (branch) {

            // Similar songs bottom sheet
            0 -> {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // 标题栏
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(
                            modifier = Modifier.size(34.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .background(AppColors.accent.copy(alpha = 0.16f)),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(Icons.Default.AutoAwesome, null, Modifier.size(18.dp), AppColors.accent)
                        }
                        Spacer(Modifier.width(12.dp))
                        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                            Text(
                                "相似歌曲", color = AppColors.titleColor,
                                fontSize = 17.sp, fontWeight = FontWeight.Bold
                            )
                            // Requires payload to be a Track. Its title is quoted in the subtitle,
                            // and a long title is cut to one line.
                            Text(
                                "听起来像《${(payload as Track).title}》", color = AppColors.subtitleColor,
                                fontSize = 12.sp, maxLines = 1
                            )
                        }
                    }
                    // A full-width box only 0.5dp tall with a background fill, which draws as a
                    // hairline divider under the header.
                    Box(
                        Modifier.fillMaxWidth().padding(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 4.dp)
                            .height(0.5.dp).background(AppColors.dividerColor)
                    )

                    // The loading flag is checked first, so the spinner shows even when a list is
                    // already present. The empty message shows only when the flag is false and the
                    // list is empty. For example, a false flag with three tracks reaches the
                    // LazyColumn.
                    when {
                        (flagState as MutableState<Boolean>).value -> Row(
                            Modifier.fillMaxWidth().heightIn(min = 160.dp).padding(24.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            CircularProgressIndicator(Modifier.size(22.dp), AppColors.accent, 2.dp)
                            Spacer(Modifier.width(12.dp))
                            Text("正在找听起来像的歌…", color = AppColors.hintColor, fontSize = 13.sp)
                        }

                        (itemsState as MutableState<List<Track>>).value.isEmpty() -> Column(
                            Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 40.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text("暂时没有相似歌曲", color = AppColors.hintColor, fontSize = 15.sp)
                            Spacer(Modifier.height(6.dp))
                            Text(
                                "多播几首歌，推荐会越来越准", color = AppColors.subtitleColor,
                                fontSize = 12.sp
                            )
                        }

                        else -> LazyColumn(
                            modifier = Modifier.fillMaxWidth().heightIn(max = 420.dp),
                            content = remember(onAction) {
                                // TrackListContent receives the itemsState holder itself, not a
                                // copy of its list. Because remember is keyed only on onAction,
                                // list changes do not rebuild this object.
                                TrackListContent(itemsState, onAction as Function2<*, *, *>, 0)
                            }
                        )
                    }
                }
            }

            // Mine screen list item
            1 -> {
                // Reads count from each of the three ListUiState holders and passes the three
                // counts to MineTabsRow as plain ints.
                val state = (flagState as MutableState<ListUiState>).value.count
                val isFollowing = (itemsState as MutableState<ListUiState>).value.count
                val snapshot = (onAction as MutableState<ListUiState>).value.count
                val it = (payload as MutableIntState).intValue
                // The lambda's it is the index MineTabsRow reports, which shadows the local it.
                // Writing it into payload makes the next recomposition read the new value, so
                // tapping index 2 leaves payload.intValue at 2.
                app.star2936.guava3291.ui.mine.MineTabsRow(state, isFollowing, snapshot, it) { payload.intValue = it }
            }

            // User profile follow button
            2 -> {
                Box(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp, top = 12.dp),
                    contentAlignment = Alignment.Center
                ) {
                    val isDoingState = (flagState as MutableState<Boolean>)
                    // The !! requires a loaded profile; a null value throws NullPointerException
                    // before the button is built.
                    val uiState = (itemsState as MutableState<UserProfile?>).value!!
                    val profile = uiState
                    Button(
                        onClick = remember(onAction as CoroutineScope, payload as String) {
                            PostLikeAction(onAction, flagState, payload, itemsState as MutableState<String?>)
                        },
                        enabled = !isDoingState.value,
                        shape = RoundedCornerShape(20.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = if (profile.isFollowing) AppColors.primary else AppColors.accent,
                            contentColor = if (profile.isFollowing) AppColors.hintColor else Color.White
                        ),
                        content = { ButtonContentLambda(itemsState, 4)(this) }
                    )
                }
            }

            // Settings section rows
            else -> {
                SettingsItem(
                    Icons.Filled.Delete, Color(0xFFFF9500), "清理缓存", null, false,
                    onClick = remember(onAction as CoroutineScope, payload as Context) {
                        MultiActionRunnable(onAction, payload, 11) as () -> Unit
                    })
                Divider()
                SettingsItem(
                    Icons.Filled.Refresh, AppColors.secondary, "检查更新",
                    "v1.1.67", true,
                    onClick = remember(onAction, payload) {
                        // The second row's handler is keyed on the same two slots and also
                        // receives both state holders uncast.
                        ChatActionTask(onAction, payload, flagState, itemsState as Any?, 8)
                    }
                )
            }

        }
    }
}
