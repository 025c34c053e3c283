/*
 * Serializable comment on a track, where time, title and artist may be absent.
 */
package app.star2936.guava3291.data

import kotlinx.serialization.Serializable

@Serializable
data class MyComment(
    val trackId: String,
    val content: String,
    val created: Double? = null,
    val title: String? = null,
    val artist: String? = null,
)
