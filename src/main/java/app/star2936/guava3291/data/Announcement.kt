/*
 * Serializable announcement record holding id, title, content, version and an integer showOnce
 * value.
 */
package app.star2936.guava3291.data

import kotlinx.serialization.Serializable

@Serializable
data class Announcement(
    val id: String,
    val title: String,
    val content: String,
    val version: String,
    val showOnce: Int,
)
