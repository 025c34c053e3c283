/*
 * Renders the user header row of a lazy list. It reads the user, the header count, the list size,
 * five stat values, two labels and the stats seconds from AppPreloader, then passes these
 * snapshots to UserHeader. Two callbacks are kept in composer slots: a PickMediaAction around the
 * activity result launcher, and a DelegatingAction around onDelegatedAction. Each callback is
 * rebuilt only when the value it wraps changes, so UserHeader keeps getting the same function
 * objects across recompositions. When the composer allows skipping, no state is read and the group
 * is skipped.
 */
package app.mine.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.compose.actions.DelegatingAction
import androidx.activity.compose.ManagedActivityResultLauncher
import android.net.Uri
import app.star2936.guava3291.data.User
import app.star2936.guava3291.state.AppPreloader
import app.star2936.guava3291.ui.mine.UserHeader
import androidx.compose.runtime.Composable
import ui.comment.PickMediaAction

class MineHeaderItem(
    val avatarSize: Float,
    val launcher: ManagedActivityResultLauncher<String, Uri?>,
    val onDelegatedAction: () -> Unit,
    val onHeaderAction: () -> Unit,
    val onExtraAction: () -> Unit,
    val user: State<User?>,
    val headerCount: State<Int>,
    val listState: MutableState<ListUiState>,
    val firstStat: MutableIntState,
    val secondStat: MutableIntState,
    val thirdStat: MutableIntState,
    val fourthStat: MutableIntState,
    val firstLabel: MutableState<String>,
    val fifthStat: MutableIntState,
    val secondLabel: MutableState<String>
) {

    @Composable
    fun invoke(scope: LazyItemScope, composer: Composer, changedFlags: Int) {
        // The call is skipped only when changedFlags masked with 17 equals 16 and the composer is
        // skipping; for example, flags 16 give 16 and may skip, while flags 17 or 0 always
        // recompose.
        if (changedFlags and 17 != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(1752110308, changedFlags, -1, "app.star2936.guava3291.ui.mine.MineScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MineScreen.kt:274)")
            }
            // Reading each State here subscribes this item to it, so a change to any of these
            // values recomposes the header.
            val currentUser = user.value
            val currentHeaderCount = headerCount.value
            val listCount = listState.value.count
            val firstStatValue = firstStat.intValue
            val secondStatValue = secondStat.intValue
            val thirdStatValue = thirdStat.intValue
            val fourthStatValue = fourthStat.intValue
            val firstLabelValue = firstLabel.value
            val fifthStatValue = fifthStat.intValue
            val secondLabelValue = secondLabel.value
            val statsSeconds = AppPreloader.mineStatsSeconds.value

            // Reuse the cached action unless the launcher instance changed
            composer.startReplaceGroup(-1961962566)
            val launcherChanged = composer.changedInstance(launcher)
            // On first composition rememberedValue returns Composer.Empty, which forces the action
            // to be created below.
            var pickAction = composer.rememberedValue()
            if (launcherChanged || pickAction === Composer.Empty) {
                pickAction = PickMediaAction(launcher, 2)
                composer.updateRememberedValue(pickAction)
            }
            // The stored value is cast back to a no-argument function so that UserHeader can take
            // it.
            val openPicker = pickAction as Function0<Unit>
            composer.endReplaceGroup()

            // Reuse the cached action unless the wrapped callback changed
            composer.startReplaceGroup(-1961960269)
            val actionChanged = composer.changed(onDelegatedAction)
            var delegatedAction = composer.rememberedValue()
            if (actionChanged || delegatedAction === Composer.Empty) {
                delegatedAction = DelegatingAction(onDelegatedAction, 1)
                composer.updateRememberedValue(delegatedAction)
            }
            val delegated = delegatedAction as Function0<Unit>
            composer.endReplaceGroup()

            UserHeader(currentUser, currentHeaderCount, listCount, firstStatValue, secondStatValue, thirdStatValue, fourthStatValue, firstLabelValue, fifthStatValue, secondLabelValue, statsSeconds, avatarSize, openPicker, delegated, onHeaderAction, onExtraAction)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping keeps the header emitted earlier and reads none of the states above.
            composer.skipToGroupEnd()
        }
    }
}
