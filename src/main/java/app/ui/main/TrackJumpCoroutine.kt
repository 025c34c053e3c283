/*
 * Coroutine body that fetches a track by id from the Api. AppRouter.jumpToHome is called only when
 * the fetch returns a track, and an exception ends the body without rethrowing.
 */
package app.ui.main

import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.state.AppRouter
import kotlinx.coroutines.CoroutineScope

class TrackJumpCoroutine(private val trackId: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val track: Track = Api.track(trackId)
            AppRouter.jumpToHome(track)
        } catch (e: Exception) {
            // Failures are ignored; no navigation happens.
        }
    }
}
