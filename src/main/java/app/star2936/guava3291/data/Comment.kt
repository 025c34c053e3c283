/*
 * Models one comment with its author's name, status labels and like state as an immutable
 * serializable record.
 */
package app.star2936.guava3291.data

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent from input, but decoding throws if id, userId, userName,
 * content or created is missing.
 */
@Serializable
data class Comment(
    val id: String,
    val userId: String,
    val userName: String,
    val content: String,
    val created: Double,
    val commentImageURL: String? = null,
    val isLiked: Boolean = false,
    val likeCount: Int = 0,
    val userOnline: Boolean = false,
    val title: String? = null,
    val verified: String? = null,
    val verifiedLabel: String? = null,
    val member: String? = null
)
