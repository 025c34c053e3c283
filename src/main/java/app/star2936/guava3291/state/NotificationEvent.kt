/*
 * Holds one pushed notification, possibly null, plus the frame's unread count if it had one.
 */
package app.star2936.guava3291.state

import app.star2936.guava3291.data.Notification

data class NotificationEvent(val notification: Notification?, val unread: Int? = null)
