package app.star2936.guava3291.data

import kotlinx.serialization.Serializable

/**
 * 应用内通知。
 */
@Serializable
data class Notification(
    val id: String,                // 通知 ID
    val type: String,
    val trackId: String? = null,
    val trackTitle: String? = null,
    val fromUserId: String? = null,
    val fromUser: String? = null,
    val content: String? = null,
    val commentId: String? = null,
    val created: Double,
    val unread: Boolean = false,
    val mutual: Boolean = false,
)
