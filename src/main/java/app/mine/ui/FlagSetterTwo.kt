/*
 * Calls loadMyLikes on the given list state with true as its second argument, suspending until
 * that call returns.
 */
package app.mine.ui

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.ui.mine.loadMyLikes
import kotlinx.coroutines.CoroutineScope

class FlagSetterTwo(private val state: MutableState<ListUiState>) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        loadMyLikes(state, true)
    }
}
