/*
 * Reacts to the current data event: a "my_tracks" event increments a refresh counter, and a
 * "profile" event passes its user to AuthManager.applyRemoteProfile.
 */
package app.mine.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import app.star2936.guava3291.state.AuthManager
import app.star2936.guava3291.state.DataEvent
import kotlinx.coroutines.CoroutineScope

class DataEventHandler(
    private val eventState: State<DataEvent?>,
    private val tracksRefreshCount: MutableIntState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // With no event present, invoke returns and changes nothing.
        val dataEvent = eventState.value ?: return
        // Event names are compared exactly; any name other than these two is ignored.
        if (dataEvent.event == "my_tracks") {
            val count = tracksRefreshCount.intValue
            tracksRefreshCount.intValue = count + 1
        } else if (dataEvent.event == "profile") {
            // A profile event whose user is null changes nothing.
            dataEvent.user?.let { AuthManager.applyRemoteProfile(it) }
        }
    }
}
