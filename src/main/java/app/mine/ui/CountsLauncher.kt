/*
 * Runs a StatesCollector, built from the works, likes and comments list states with null as its
 * fourth argument, inside coroutineScope, so invoke suspends until that block and any coroutines
 * it launches finish.
 */
package app.mine.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class CountsLauncher(
    private val worksState: MutableState<ListUiState>,
    private val likesState: MutableState<ListUiState>,
    private val commentsState: MutableState<ListUiState>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        coroutineScope(StatesCollector(worksState, likesState, commentsState, null) as suspend CoroutineScope.() -> Unit)
    }
}
