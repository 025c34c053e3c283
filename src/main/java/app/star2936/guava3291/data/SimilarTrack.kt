/*
 * Pairs a track with a score that picks one of three labels.
 */
package app.star2936.guava3291.data

data class SimilarTrack(val track: Track, val score: Double) {
    val label: String
        get() = when {
            // Thresholds are checked highest first, so 0.7 misses 0.78 but meets 0.60 and gets the
            // middle label.
            score >= 0.78 -> "很像"
            score >= 0.60 -> "较像"
            else -> "有点像"
        }
}
