/*
 * Sends the previous song's id to Api.recordHistory; when prevTrack is null, title and author go
 * as empty strings and cover as null.
 */
package app.star2936.guava3291.state

import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.Track

// 把前一首记录到后端播放历史，失败忽略
suspend fun recordPreviousHistory(prevId: String, prevTrack: Track?) {
    try {
        Api.recordHistory(
            songId = prevId,
            title = prevTrack?.title ?: "",
            author = prevTrack?.displayAuthor ?: "",
            cover = prevTrack?.cover,
        )
    } catch (_: Exception) {}
}
