/*
 * Serializable stats response in which a missing totalSeconds becomes 0.
 */
package app.star2936.guava3291.data

import kotlinx.serialization.Serializable

@Serializable
data class MyStatsResp(
    val totalSeconds: Int = 0,
)
