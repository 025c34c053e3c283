/*
 * Decodes a share response holding one code, which is empty when the field is missing.
 */
package app.star2936.guava3291.data

import kotlinx.serialization.Serializable

@Serializable
data class ShareUrlResp(
    val code: String = "",
)
