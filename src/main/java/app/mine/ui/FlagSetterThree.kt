/*
 * Calls loadMyComments on the given list state with true as its second argument, suspending until
 * that call returns.
 */
package app.mine.ui

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.ui.mine.loadMyComments
import kotlinx.coroutines.CoroutineScope

class FlagSetterThree(private val state: MutableState<ListUiState>) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        loadMyComments(state, true)
    }
}
