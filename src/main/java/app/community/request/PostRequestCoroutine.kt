package app.community.request

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.UserProfile
import kotlinx.coroutines.CoroutineScope

/**
 * PostLikeAction's guarded request (the profile's follow button): toggles following [userId],
 * puts the server's answer into the profile in [profileState] and clears [pendingState].
 */
class PostRequestCoroutine(
    val userId: String,
    val profileState: MutableState<*>,
    val pendingState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val newState = Api.toggleFollow(userId)
            val state = profileState as MutableState<UserProfile?>
            state.value = state.value!!.copy(isFollowing = newState)
        } catch (_: Exception) {
        } finally {
            pendingState.value = false
        }
    }
}
