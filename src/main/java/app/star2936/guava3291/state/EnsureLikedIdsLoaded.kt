package app.star2936.guava3291.state

import app.star2936.guava3291.data.Api

internal suspend fun ensureLikedIdsLoaded(uid: String) {
    // Any failure yields an empty set; the loading flag clears either way.
    val ids = try {
        Api.likedTracks(uid).map { it.id }.toSet()
    } catch (_: Throwable) {
        emptySet()
    }
    PlayerManager._likedIds.value = ids
    PlayerManager.likedIdsLoading.set(false)
}
