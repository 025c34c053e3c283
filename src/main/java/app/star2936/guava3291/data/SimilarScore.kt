/*
 * Holds one similarity value, defaulting to 0.0 when missing from serialized input.
 */
package app.star2936.guava3291.data

import kotlinx.serialization.Serializable

@Serializable
data class SimilarScore(val similarity: Double = 0.0)
