/*
 * Fetches a user's profile, then their tracks, into Compose state the caller owns, and clears the
 * loading flags when the requests end or fail.
 */
package profile.ui

import androidx.compose.runtime.MutableState
import kotlin.coroutines.cancellation.CancellationException
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.data.UserProfile

internal suspend fun loadProfileCoroutine(
    userId: String, profileState: MutableState<UserProfile?>,
    tracksState: MutableState<List<Track>>, tracksLoadingState: MutableState<Boolean>,
    loadingState: MutableState<Boolean>
) {
    try {
        val p = Api.fetchUserProfile(userId)
        // Set before the tracks request, so the profile still shows if that request fails.
        profileState.value = p
        val t = Api.fetchUserTracks(userId)
        tracksState.value = t
        // Also cleared below if either request throws.
        tracksLoadingState.value = false
    } catch (e: CancellationException) {
        // Rethrown so that cancellation ends here without clearing loadingState.
        throw e
    } catch (_: Exception) {
        tracksLoadingState.value = false
    }
    loadingState.value = false
}
