/*
 * Serializable message where only id and content are required; sender, created and isNew take
 * defaults when missing.
 */
package app.star2936.guava3291.data

import kotlinx.serialization.Serializable

@Serializable
data class OfficialMessage(
    val id: String,
    val sender: String? = null,
    val content: String,
    val created: Double = 0.0,
    val isNew: Boolean = false,
)
