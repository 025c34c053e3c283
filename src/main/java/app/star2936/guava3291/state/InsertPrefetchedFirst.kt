/*
 * Inserts a fetched track at the head of the player's playlist, skipping it when the queue
 * revision has moved on or an item with the track's ID already exists.
 */
package app.star2936.guava3291.state

import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import app.star2936.guava3291.data.Track

internal fun insertPrefetchedFirst(ver: Int, track: Track, url: String) {
    if (PlayerManager.queueRevision.value != ver) return
    for (i in 0 until PlayerManager.player.mediaItemCount) {
        if (PlayerManager.player.getMediaItemAt(i).mediaId == track.id) return
    }
    val item = MediaItem.Builder()
        .setMediaId(track.id)
        .setUri(url)
        .setMediaMetadata(
            MediaMetadata.Builder()
                .setTitle(track.title)
                .setArtist(track.displayAuthor)
                .apply {
                    track.coverURL?.let { setArtworkUri(Uri.parse(it)) }
                }.build()
        ).build()
    // Index 0 shifts every existing item one place later, so this track ends up before the current
    // one.
    PlayerManager.player.addMediaItem(0, item)
}
