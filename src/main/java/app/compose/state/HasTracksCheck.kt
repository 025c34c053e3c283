/*
 * Sets hasTracksState to whether Api.myTracks returns a non-empty list for the current user; a
 * null user or id, or any exception, yields false.
 */
package app.compose.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.User
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.HasTracksCheck(
    userState: State<User?>,
    hasTracksState: MutableState<Boolean>
) {
    val user = userState.value
    if (user == null || user.id == null) {
        hasTracksState.value = false
        return
    }
    try {
        val result = Api.myTracks(1, 1)
        hasTracksState.value = result.list.isNotEmpty()
    } catch (e: Exception) {
        hasTracksState.value = false
    }
}
