/*
 * Serializable playlist record: only id and name are required, and missing fields decode as null
 * or zero.
 */
package app.star2936.guava3291.data

import kotlinx.serialization.Serializable

@Serializable
data class Playlist(
    val id: String,
    val name: String,
    val description: String? = null,
    val userId: String? = null,
    val trackCount: Int = 0,
    val cover: String? = null,
    val created: Double? = null,
)
