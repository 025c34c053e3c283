/*
 * Holds a decoded user profile and derives image URLs from the user id.
 */
package app.star2936.guava3291.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys "userId" and "trackCount" fill id and workCount; missing keys keep the defaults, while id
 * and name must be present.
 */
@Serializable
data class UserProfile(
    @SerialName("userId") val id: String,
    val name: String,
    val avatar: String? = null,
    val signature: String? = null,
    val gender: String? = null,
    val age: Int? = null,
    val background: String? = null,
    val city: String = "",
    @SerialName("trackCount") val workCount: Int = 0,
    val followerCount: Int = 0,
    val followingCount: Int = 0,
    val mutualCount: Int = 0,
    val likeCount: Int = 0,
    val isFollowing: Boolean = false,
    val isOnline: Boolean = false,
    val title: String? = null,
    val verified: String? = null,
    val verifiedLabel: String? = null,
    val member: String? = null,
    val memberExpire: Double? = null,
    val svipExpire: Double? = null,
) {
    /**
     * Derived from id alone, so it exists even when avatar is null.
     */
    val avatarURL: String get() = Api.avatarUrl(id)
    /**
     * Null for a null or empty background; otherwise built from id, not from background's text.
     */
    val backgroundURL: String? get() = if (!background.isNullOrEmpty()) Api.backgroundUrl(id) else null
}
