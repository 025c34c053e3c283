package app.community.request

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.UserProfile
import kotlinx.coroutines.CoroutineScope
import profile.ui.toggleFollowCoroutine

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
        toggleFollowCoroutine(userId, profileState as MutableState<UserProfile?>, pendingState)
    }
}
