package app.ui.main

import app.star2936.guava3291.MainActivity
import app.star2936.guava3291.data.User
import kotlinx.coroutines.flow.FlowCollector

/**
 * Runs the deep-link jump held in [MainActivity.pendingTrackId] once a user is logged in.
 */
class CurrentUserCollector(private val activity: MainActivity, private val kind: Int) : FlowCollector<User?> {
    override suspend fun emit(value: User?) {
        val trackId = activity.pendingTrackId
        if (value != null && trackId != null) {
            activity.pendingTrackId = null
            TrackJumpCoroutine(trackId).invoke(activity.scope)
        }
    }
}
