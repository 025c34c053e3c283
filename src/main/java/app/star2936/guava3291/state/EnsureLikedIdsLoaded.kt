package app.star2936.guava3291.state

import app.star2936.guava3291.data.Api
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun ensureLikedIdsLoaded(uid: String) {
    // Any other failure yields an empty set; a cancellation leaves the ids unloaded. The loading
    // flag clears either way.
    val ids = try {
        Api.likedTracks(uid).map { it.id }.toSet()
    } catch (e: CancellationException) {
        PlayerManager.likedIdsLoading.set(false)
        throw e
    } catch (_: Throwable) {
        emptySet()
    }
    PlayerManager._likedIds.value = ids
    PlayerManager.likedIdsLoading.set(false)
}
