/*
 * Toggles a comment's like through the API and stores the returned pair under the comment's id in
 * a likes map.
 */
package ui.comment

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.Comment

class ToggleCommentLikeTask(
    private val comment: Comment,
    private val likesState: MutableState<Map<String, Pair<Boolean, Int>>>
) {
    suspend fun run() {
        try {
            val result = Api.toggleCommentLike(comment.id)
            val currentMap = likesState.value
            val pair = Pair(result.first, result.second)
            // A new map is always assigned so the state sees a new value. Copying into a
            // LinkedHashMap keeps the order of existing entries and replaces only this id.
            likesState.value = if (currentMap.isEmpty()) {
                mapOf(comment.id to pair)
            } else {
                (LinkedHashMap(currentMap) as MutableMap<String, Pair<Boolean, Int>>).apply {
                    put(comment.id, pair)
                }
            }
        } catch (e: Exception) {
            // Ignore
        }
    }
}
