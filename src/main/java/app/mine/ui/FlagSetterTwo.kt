package app.mine.ui

import androidx.compose.runtime.MutableState
import android.support.v4.media.session.loadMyLikes
import kotlinx.coroutines.CoroutineScope

class FlagSetterTwo(private val state: MutableState<Boolean>) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Always reloads likes, with no counter or state check first.
        loadMyLikes(state, true)
    }
}
