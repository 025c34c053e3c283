/*
 * Flips the follow state at once, then sets it from Api.toggleFollow's result, or restores the
 * previous value on failure.
 */
package app.ui.lambdas

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Api

internal suspend fun toggleFollowTask(followingState: MutableState<Boolean?>, userId: String) {
    val current = followingState.value
    // Null counts as not following, so it becomes true.
    followingState.value = current != true
    runCatching { Api.toggleFollow(userId) }
        .onSuccess { followingState.value = it }
        .onFailure { followingState.value = current }
}
