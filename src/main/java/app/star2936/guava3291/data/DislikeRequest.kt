/*
 * Serializable request body for disliking an item; kind defaults to "track".
 */
package app.star2936.guava3291.data

import kotlinx.serialization.Serializable

@Serializable
data class DislikeRequest(
    val trackId: String,
    val kind: String = "track",
)
