/*
 * Prepares the works, likes and comments lists and the profile stats for the mine screen. All
 * three list states are first reset to an empty ListUiState. Then either the data preloaded in
 * AppPreloader is turned into paged states, or a CountsLauncher is started on the outer scope to
 * load the lists. The profile stats are loaded in both cases, after the list step.
 */
package app.mine.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.star2936.guava3291.ui.mine.createPagedState
import app.star2936.guava3291.ui.mine.loadUserProfileStats
import app.star2936.guava3291.data.User
import app.star2936.guava3291.state.AppPreloader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MineDataLoader(
    private val outerScope: CoroutineScope,
    private val worksState: MutableState<ListUiState>,
    private val likesState: MutableState<ListUiState>,
    private val commentsState: MutableState<ListUiState>,
    private val user: State<User?>,
    private val firstStat: MutableIntState,
    private val secondStat: MutableIntState,
    private val thirdStat: MutableIntState,
    private val fourthStat: MutableIntState,
    private val firstLabel: MutableState<String>,
    private val fifthStat: MutableIntState,
    private val secondLabel: MutableState<String>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Resetting before the branch means no list keeps values from an earlier run while a
        // background load is still pending.
        worksState.value = ListUiState()
        likesState.value = ListUiState()
        commentsState.value = ListUiState()
        val preloaderMine = AppPreloader.mineLoaded.value
        val notEmpty = AppPreloader.works.value.isNotEmpty()
        val totalGt0 = AppPreloader.worksTotal.value > 0
        // Loading is used when the preloader has not finished, or when it holds neither works nor
        // a positive works total; for example, mineLoaded true with no works but worksTotal 5
        // still takes the preloaded branch.
        if (!preloaderMine || (!notEmpty && !totalGt0)) {
            // The load is launched on outerScope and not awaited, so loadUserProfileStats below
            // starts without waiting for the lists.
            outerScope.launch(block = CountsLauncher(worksState, likesState, commentsState))
        } else {
            // Only the works check chooses this branch; likes and comments are taken from
            // AppPreloader even if they are empty.
            worksState.value = createPagedState(AppPreloader.worksTotal.value, AppPreloader.works.value)
            likesState.value = createPagedState(AppPreloader.likesTotal.value, AppPreloader.likes.value)
            commentsState.value = (createPagedState(AppPreloader.commentsTotal.value, AppPreloader.comments.value) as ListUiState)
        }
        loadUserProfileStats(user, firstStat, secondStat, thirdStat, fourthStat, firstLabel, fifthStat, secondLabel)
    }
}
