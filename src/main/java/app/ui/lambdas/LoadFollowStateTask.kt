/*
 * Fetches the track user's profile and stores its isFollowing flag; it returns without writing
 * when that id is empty, equals ownerId, or ownerId is null.
 */
package app.ui.lambdas

import androidx.compose.runtime.MutableState
import kotlin.coroutines.cancellation.CancellationException
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.Track

internal suspend fun loadFollowStateTask(
    track: Track,
    ownerId: String?,
    followingState: MutableState<Boolean?>
) {
    val targetUserId = track.userId
    if (targetUserId.isNullOrEmpty()) return
    if (targetUserId == ownerId) return
    if (ownerId == null) return

    followingState.value = runCatching {
        Api.fetchUserProfile(targetUserId).isFollowing
    }.onFailure { if (it is CancellationException) throw it }.getOrDefault(false)
}
