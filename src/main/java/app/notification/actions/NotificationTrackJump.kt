/*
 * Fetches a notification's track, then routes to it on the home screen and calls onComplete;
 * comment notifications also open their comment, and any fetch or navigation failure ends the call
 * silently.
 */
package app.notification.actions

import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.Notification
import app.star2936.guava3291.state.AppRouter

suspend fun notificationTrackJump(notification: Notification, onComplete: () -> Unit) {
    val track = try {
        // A null trackId throws here and is caught below, so the jump is skipped and onComplete
        // never runs.
        Api.track(notification.trackId!!)
    } catch (e: Exception) {
        return
    }
    try {
        // Only types comment and comment_like pass a commentId; any other type jumps with null.
        val isCommentNotification = notification.type == "comment" || notification.type == "comment_like"
        AppRouter.jumpToHome(track, isCommentNotification, if (isCommentNotification) notification.commentId else null)
        onComplete()
    } catch (e: Exception) {
        // Navigation errors are ignored
    }
}

/** Jump to a notification's track or comment as a launch block (ActionCallback kind 5). */
class NotificationTrackJump(private val notification: Notification, private val onComplete: () -> Unit) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = notificationTrackJump(notification, onComplete)
}
