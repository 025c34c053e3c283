package ui.comment

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.Comment
import app.star2936.guava3291.data.Track

/** Loads a track's comments into [comments]; a failure keeps the list it had. */
suspend fun loadComments(track: Track, comments: MutableState<List<Comment>>, loading: MutableState<Boolean>) {
    loading.value = true
    try {
        comments.value = Api.comments(track.id)
    } catch (e: Exception) {
    }
    loading.value = false
}
