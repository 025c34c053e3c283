/*
 * Plays radio for a scene: it fetches tracks for the item's title under a fresh flow id, plays
 * from the first track under that title and calls onComplete. Non-cancellation errors are logged
 * and loading is always cleared; the class exposes this as a suspend block over a CoroutineScope.
 */
package app.compose.state

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.state.PlayerManager
import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.RadioPlayer(
    item: SceneItem,
    onComplete: () -> Unit,
    loading: MutableState<String?>
) {
    try {
        // Time in milliseconds, a dash and a random number from 1000 to 9999, e.g. 5000-1234.
        val flowId = "${System.currentTimeMillis()}-${(1000..9999).random()}"
        val radioTracks = Api.radio(item.title, null, flowId)
        radioTracks.firstOrNull()?.let {
            PlayerManager.playScene(item.title, it, radioTracks)
            onComplete()
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Log.w("RadioPlayer", "Radio request failed", e)
    } finally {
        loading.value = null
    }
}

/**
 * The launch block PlaylistActionLauncher (kind 1) starts: RadioPlayer in the launch's own scope.
 * The trailing continuation is unused: the launch supplies its own.
 */
class RadioPlayer(
    private val item: SceneItem,
    private val onComplete: () -> Unit,
    private val loading: MutableState<String?>,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.RadioPlayer(item, onComplete, loading)
    }
}
