/*
 * Serializable user record; optional fields default to null so input lacking them still decodes,
 * and image URLs derive from id.
 */
package app.star2936.guava3291.data

import kotlinx.serialization.Serializable

@Serializable
data class User(
    val id: String,
    val account: String,
    val name: String,
    val avatar: String? = null,
    val gender: String? = null,
    val age: Int? = null,
    val background: String? = null,
    val signature: String? = null,
    val ip: String? = null,
    val created: Double? = null,
    val token: String? = null,
    val title: String? = null,
    val verified: String? = null,
    val verifiedLabel: String? = null,
    val member: String? = null,
    val memberExpire: Double? = null,
    val svipExpire: Double? = null
) {
    /**
     * Uses id only, so avatar may be null.
     */
    val avatarURL: String get() = Api.avatarUrl(id)
    /**
     * Null when background is null or empty; otherwise built from id.
     */
    val backgroundURL: String? get() =
        if (!background.isNullOrEmpty()) Api.backgroundUrl(id) else null
}
