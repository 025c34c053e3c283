/*
 * Sends a like toggle, then copies the returned liked flag and count into the two states, passes
 * the outcome to PlayerManager and reports a like behaviour.
 */
package app.ui.lambdas

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.BehaviorEvent
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.state.PlayerManager

/** Toggle like coroutine. */
internal suspend fun toggleLikeCoroutine(
    track: Track,
    platform: String,
    liked: Boolean,
    loadCountState: MutableState<Boolean>,
    betaConfig: MutableState<Int>,
) {
    // An exception from any step, including the report after the states are written, restores only
    // the liked flag, while the count state keeps what was written.
    try {
        // result.first is the new liked flag, and result.second is a number converted to Int for
        // the count state.
        val result = Api.toggleLike(track.id, platform)
        val likeData = result.first
        val likeCount = result.second.toInt()
        loadCountState.value = likeData
        betaConfig.value = likeCount
        // PlayerManager is told the server's answer, which may differ from the requested toggle.
        if (likeData) PlayerManager.noteLiked(track.id) else PlayerManager.noteUnliked(track.id)
        Api.reportBehavior(listOf(BehaviorEvent(track.id, "like")))
    } catch (_: Exception) {
        // Restore the previous liked state
        loadCountState.value = liked
    }
}
