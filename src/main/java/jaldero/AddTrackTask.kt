package jaldero

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.Track
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Adds [track] to the playlist [playlistId] (launched by AddTrackAction), as addTrackToPlaylistTask does, and marks
 * the playlist in [added] (the set of playlist ids the track was added to).
 */
class AddTrackTask(
    private val playlistId: String,
    private val track: Track,
    private val context: Context,
    private val added: MutableState<Set<String>>,
    @Suppress("UNUSED_PARAMETER") c: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            Api.addToPlaylist(playlistId, track.id, track.title, track.displayAuthor, track.cover)
            added.value = added.value + playlistId
            Toast.makeText(context, "已添加到歌单", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(context, "添加失败：${e.message ?: "未知错误"}", Toast.LENGTH_SHORT).show()
        }
    }
}
