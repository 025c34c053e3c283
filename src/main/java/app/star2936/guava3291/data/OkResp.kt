/*
 * Serializable single ok flag, which is false whenever the input omits it.
 */
package app.star2936.guava3291.data

import kotlinx.serialization.Serializable

@Serializable
data class OkResp(
    val ok: Boolean = false,
)
