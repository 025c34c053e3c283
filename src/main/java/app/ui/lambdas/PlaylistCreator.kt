/*
 * Creates a playlist from the trimmed name and description, adds the track to it, then clears the
 * creating flag and calls onDone. The top-level suspend function does the work, and
 * PlaylistCreator wraps it as a suspend lambda over a CoroutineScope.
 */
package app.ui.lambdas

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.Track

internal suspend fun playlistCreator(
    nameInput: MutableState<String>,
    descInput: MutableState<String>,
    creating: MutableState<Boolean>,
    context: Context,
    track: Track,
    onDone: () -> Unit
) {
    try {
        val name = nameInput.value.trim()
        val desc = descInput.value.trim()
        val playlist = Api.createPlaylist(name, desc)
        // If this call throws, the playlist created on the line above still exists.
        Api.addToPlaylist(playlist.id, track.id, track.title, track.displayAuthor, track.cover)
        // Reached only after both API calls succeed; on any exception, creating keeps its value
        // and onDone is not called.
        creating.value = false
        onDone()
    } catch (e: Exception) {
        // Shows the exception message, or a fixed fallback text when the message is null.
        Toast.makeText(context, "创建失败：${e.message ?: "未知错误"}", Toast.LENGTH_SHORT).show()
    }
}

/** The same as a coroutine body, for SubmitCommentAction kind 2 (the continuation argument is unused). */
internal class PlaylistCreator(
    private val track: Track,
    private val onDone: () -> Unit,
    private val context: Context,
    private val nameInput: MutableState<String>,
    private val descInput: MutableState<String>,
    private val creating: MutableState<Boolean>,
    completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored; every input comes from the constructor fields.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) =
        playlistCreator(nameInput, descInput, creating, context, track, onDone)
}
