/*
 * Serializable notification list with an unread count; hasMore is false when omitted.
 */
package app.star2936.guava3291.data

import kotlinx.serialization.Serializable

@Serializable
data class NotificationsResult(
    val list: List<Notification>,
    val unread: Int,
    val hasMore: Boolean = false,
)
