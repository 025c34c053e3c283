/*
 * Serializable result record; every field has a default, so absent keys decode to false or null.
 */
package app.star2936.guava3291.data

import kotlinx.serialization.Serializable

@Serializable
data class PayCreateResult(
    val ok: Boolean = false,
    val orderNo: String? = null,
    val amount: Double? = null,
    val plan: String? = null,
    val payUrl: String? = null,
    val note: String? = null
)
