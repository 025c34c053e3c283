package app.mine.ui

import androidx.compose.runtime.MutableState
import android.support.v4.media.session.loadMyComments
import kotlinx.coroutines.CoroutineScope

class FlagSetterThree(private val state: MutableState<Boolean>) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Always reloads comments, with no counter or state check first.
        loadMyComments(state, true)
    }
}
