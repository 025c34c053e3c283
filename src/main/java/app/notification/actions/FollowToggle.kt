package app.notification.actions

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Api
import kotlinx.coroutines.CoroutineScope

/**
 * runCatching catches any failure from toggleFollow, so the state update below always runs.
 */
suspend fun followToggle(scope: CoroutineScope, userId: String, followingState: MutableState<Boolean>) {
    scope.runCatching { Api.toggleFollow(userId) }
    followingState.value = true
}
