package app.notification.actions

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Api
import kotlinx.coroutines.CoroutineScope

/**
 * runCatching catches any failure from toggleFollow; on success the state takes the server's answer.
 */
suspend fun followToggle(scope: CoroutineScope, userId: String, followingState: MutableState<Boolean>) {
    scope.runCatching { Api.toggleFollow(userId) }
        .onSuccess { followingState.value = it }
}

/** Follow-back of a notification row as a launch block (ActionCallback kind 6). */
class FollowToggle(private val following: MutableState<*>, private val userId: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = followToggle(scope, userId, following as MutableState<Boolean>)
}
