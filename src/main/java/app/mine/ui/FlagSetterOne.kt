package app.mine.ui

import androidx.compose.runtime.MutableState
import android.support.v4.media.session.loadMyTracks
import kotlinx.coroutines.CoroutineScope

class FlagSetterOne(private val state: MutableState<Boolean>) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Unlike TracksCountWatcher, this reloads tracks every time it runs.
        loadMyTracks(state, true)
    }
}
