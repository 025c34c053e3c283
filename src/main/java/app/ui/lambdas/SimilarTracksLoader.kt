/*
 * Loads similar tracks through Api.similar with the track id and 20, publishing them to
 * relatedTracks while isLoading is true.
 */
package app.ui.lambdas

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.SimilarTrack
import app.star2936.guava3291.data.Track

internal suspend fun SimilarTracksLoader(
    sourceTrack: Track,
    isLoading: MutableState<Boolean>,
    relatedTracks: MutableState<List<SimilarTrack>>
) {
    isLoading.value = true
    val tracks = try {
        Api.similar(sourceTrack.id, 20)
    } catch (e: Exception) {
        emptyList()
    }
    relatedTracks.value = tracks
    isLoading.value = false
}
