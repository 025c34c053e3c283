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

/** The same as a coroutine body, for TrackActionLambda's launch (the continuation argument is unused). */
internal class DislikeTrackAndSkipTask(private val track: Track, completion: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = dislikeTrackAndSkipTask(track)
}
