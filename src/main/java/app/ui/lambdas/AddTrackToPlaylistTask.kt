package app.ui.lambdas

import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.Playlist
import app.star2936.guava3291.data.Track

internal suspend fun addTrackToPlaylistTask(playlist: Playlist, track: Track, onDone: () -> Unit) {
    Api.addToPlaylist(
        playlist.id, track.id,
        track.title,
        track.displayAuthor, track.cover
    )
    // Runs only once the add call returns, so an exception skips it.
    onDone()
}

/**
 * The launch block PlaylistActionLauncher (kind 0) starts: addTrackToPlaylistTask with the same arguments.
 * The trailing continuation is unused: the launch supplies its own.
 */
internal class AddTrackToPlaylistTask(
    private val playlist: Playlist,
    private val track: Track,
    private val onDone: () -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        addTrackToPlaylistTask(playlist, track, onDone)
    }
}
