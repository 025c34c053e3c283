package app.ui.lambdas

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.state.PlayerManager
import kotlinx.coroutines.flow.first

/** Fills in the liked state from the liked IDs when the track does not carry it. */
internal suspend fun likeStateCoroutine(
    track: Track,
    loadCountState: MutableState<Boolean>,
    betaConfig: MutableState<Int>,
) {
    // A non-null isLiked from the track is kept; the lookup runs only when it is null.
    if (track.isLiked != null) return
    PlayerManager.ensureLikedIdsLoaded()
    val ids = PlayerManager.likedIds.first()
    // With no liked IDs yet, both states stay unchanged.
    if (ids == null) return
    val liked = ids.contains(track.id)
    loadCountState.value = liked
    if (loadCountState.value) {
        val previousLoadCount = betaConfig.value
        // A liked track raises betaConfig from 0 to 1; other values are left alone.
        if (previousLoadCount == 0) betaConfig.value = 1
    }
}
