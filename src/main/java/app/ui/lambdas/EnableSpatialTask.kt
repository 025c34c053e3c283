/*
 * Updates a status string while it fetches a track's stem info from StemApi and passes its
 * vocalsUrl and accUrl to PlayerManager.enableSpatial.
 */
package app.ui.lambdas

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.StemApi
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.state.PlayerManager

internal suspend fun enableSpatialTask(track: Track, status: MutableState<String>) {
    status.value = "loading"
    val info = StemApi.info(track.id, true)
    // A null or unfinished result leaves the status at "processing".
    if (info == null || !info.isDone) {
        status.value = "processing"
        return
    }
    val success = PlayerManager.enableSpatial(
        track.id, info.vocalsUrl, info.accUrl
    )
    // An empty string marks success.
    status.value = if (success) "" else "error"
}
