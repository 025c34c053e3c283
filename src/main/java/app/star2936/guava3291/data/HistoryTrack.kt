package app.star2936.guava3291.data

import kotlinx.serialization.Serializable

/**
 * Optional fields default to null, so entries without artist, cover or created still decode.
 */
@Serializable
data class HistoryTrack(
    val id: String,
    val trackId: String,
    val title: String,
    val artist: String? = null,
    val cover: String? = null,
    val created: Double? = null,
) {
    // A track with a non-empty cover has artwork — derive from trackId.
    val coverURL: String?
        get() = if (cover.isNullOrEmpty()) null else Api.coverUrl(trackId)
}
