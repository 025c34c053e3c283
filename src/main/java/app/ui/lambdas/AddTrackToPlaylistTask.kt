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
