/*
 * Serializable notification record whose properties all have defaults, so kotlinx decoding fills
 * any absent field with empty text, null, 0.0 or false.
 */
package app.star2936.guava3291.data

import kotlinx.serialization.Serializable

@Serializable
data class AppNotification(
    val id: String = "",
    val type: String = "",
    val content: String? = null,
    val fromUser: String? = null,
    val fromUserId: String? = null,
    val trackId: String? = null,
    val trackTitle: String? = null,
    val commentId: String? = null,
    val created: Double = 0.0,
    val unread: Boolean = false
)
