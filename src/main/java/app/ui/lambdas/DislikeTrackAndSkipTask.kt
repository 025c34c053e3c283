package app.ui.lambdas

import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.state.PlayerManager

/**
 * Skips to the next track only after the dislike call returns; if it throws, playback stays.
 */
internal suspend fun dislikeTrackAndSkipTask(track: Track) {
    Api.dislike(track.id, "track")
    PlayerManager.next()
}
