/*
 * Decodes a search-history response, where a missing history field yields an empty list.
 */
package app.star2936.guava3291.data

import kotlinx.serialization.Serializable

@Serializable
data class SearchHistoryResp(
    val history: List<String> = emptyList(),
)
