/*
 * Holds app-wide navigation state as MutableStateFlows that screens observe; jumpToHome and
 * navigateToUserProfile write these flows, and jumpToHome also starts playback through
 * PlayerManager.
 */
package app.star2936.guava3291.state

import app.star2936.guava3291.data.Track
import kotlinx.coroutines.flow.MutableStateFlow

object AppRouter {
    val selectedTab: MutableStateFlow<Int> = MutableStateFlow(1)

    val showCommentSheet: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val pendingCommentTrack: MutableStateFlow<Track?> = MutableStateFlow(null)

    val highlightCommentId: MutableStateFlow<String?> = MutableStateFlow(null)

    val myTracksRefreshTick: MutableStateFlow<Int> = MutableStateFlow(0)

    val navigateToUser: MutableStateFlow<String?> = MutableStateFlow(null)

    /**
     * The track and comment id are written before the tab switch, so anything reacting to
     * selectedTab sees them already set; omitting commentId resets any earlier highlight to null.
     */
    fun jumpToHome(play: Track, openSheet: Boolean = false, commentId: String? = null) {
        pendingCommentTrack.value = play
        highlightCommentId.value = commentId
        selectedTab.value = 1
        PlayerManager.playNotificationTrack(play)
        if (openSheet) {
            showCommentSheet.value = true
        }
    }

    fun navigateToUserProfile(userId: String) {
        navigateToUser.value = userId
    }
}
