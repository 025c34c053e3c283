/*
 * Toggles following through the API and writes the returned flag into the loaded profile, always
 * clearing the pending flag.
 */
package profile.ui

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.UserProfile

internal suspend fun toggleFollowCoroutine(
    userId: String, userProfileState: androidx.compose.runtime.MutableState<UserProfile?>,
    pendingState: MutableState<Boolean>
) {
    try {
        val newState = Api.toggleFollow(userId)
        // Requires a loaded profile; a null throws, is caught, and leaves the state unchanged.
        val old = userProfileState.value!!
        userProfileState.value = old.copy(isFollowing = newState)
    } catch (_: Exception) {
    } finally {
        pendingState.value = false
    }
}
