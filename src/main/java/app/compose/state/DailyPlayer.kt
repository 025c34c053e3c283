/*
 * Requests daily tracks and plays them from the first entry under a fixed scene title, then calls
 * onComplete; an empty list does neither.
 */
package app.compose.state

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.state.PlayerManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.DailyPlayer(onComplete: () -> Unit, loading: MutableState<String?>) {
    try {
        val tracks = Api.daily(30)
        tracks.firstOrNull()?.let {
            PlayerManager.playScene("每日推荐", it, tracks)
            onComplete()
        }
    } catch (e: CancellationException) {
        // Rethrown so cancellation is not swallowed as an ordinary error.
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        loading.value = null
    }
}
