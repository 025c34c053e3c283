package app.ui.lambdas

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Follows or unfollows a user on the server and keeps [followingState] on the answer. */
class UserRepository(
    private val scope: CoroutineScope,
    private val followingState: MutableState<Boolean?>,
) {
    fun follow(userId: String) {
        scope.launch { toggleFollowTask(followingState, userId) }
    }

    fun unfollow(userId: String) {
        scope.launch { toggleFollowTask(followingState, userId) }
    }
}
