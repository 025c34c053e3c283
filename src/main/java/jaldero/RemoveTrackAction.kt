/*
 * Removes a track from a playlist on the server, then from the local list, and toasts either
 * success or the failure's message.
 */
package jaldero

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.Track
import kotlin.collections.minus

class RemoveTrackAction(
    private val playlistId: String,
    private val track: Track,
    private val context: Context,
    private val musicState: MutableState<List<Track>>,
) {
    suspend operator fun invoke() {
        try {
            Api.removeFromPlaylist(playlistId, track.id)
            // minus drops only the first element equal to track. It runs only once the server call
            // has succeeded.
            musicState.value = musicState.value.minus(track)
            Toast.makeText(context, "已移除", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            val message = e.message ?: "未知错误"
            Toast.makeText(context, "移除失败：$message", Toast.LENGTH_SHORT).show()
        }
    }
}
