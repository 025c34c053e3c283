/*
 * Creates a playlist from the trimmed name and description inputs, then clears the busy flag and
 * reloads playlists into the two states. Any exception shows a short toast instead.
 */
package jaldero

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Api
import jaldero.reloadPlaylists
import kotlin.text.trim

class CreatePlaylistAction(
    private val context: Context,
    private val nameInput: MutableState<String>,
    private val descriptionInput: MutableState<String>,
    private val busyState: MutableState<Boolean>,
    private val left: MutableState<Any?>,
    private val right: MutableState<Any?>,
) {
    suspend operator fun invoke() {
        try {
            val trimmedName = nameInput.value.trim().toString()
            val trimmedDesc = descriptionInput.value.trim().toString()
            Api.createPlaylist(trimmedName, trimmedDesc)
            // Runs only after createPlaylist returns, so a failed request leaves busyState as it
            // was.
            busyState.value = false
            reloadPlaylists(left, right)
        } catch (e: Exception) {
            val message = e.message
            // A null exception message falls back to the fixed text, so the toast always gives a
            // reason.
            val errMsg = "创建失败：${message ?: "未知错误"}"
            Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show()
        }
    }
}
