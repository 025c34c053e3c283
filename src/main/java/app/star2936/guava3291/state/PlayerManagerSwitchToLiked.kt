/*
 * Loads liked tracks for uid and plays nothing if the mode left Liked during the fetch. An empty
 * or failed fetch uses known; if both are empty, handleFailedSwitch gets the fallback mode. Play
 * starts at startAt if it is listed, else after the Liked resume id, else at the first track.
 */
package app.star2936.guava3291.state

import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.Track

// 切到收藏模式后拉取收藏列表;为空时改用已知列表,仍为空则交给 handleFailedSwitch。
suspend fun switchToLikedWork(uid: String, known: List<Track>, fallback: ListenMode?, startAt: Track?) {
    val tracks = try { Api.likedTracks(uid) } catch (e: Exception) { emptyList() }
    if (PlayerManager.listenMode.value != ListenMode.Liked) return   // 用户已切走
    val usable = if (tracks.isEmpty() && known.isNotEmpty()) known else tracks
    if (usable.isEmpty()) {
        fallback?.let { PlayerManager.handleFailedSwitch(it) }
        return
    }
    if (startAt != null && usable.any { it.id == startAt.id }) {
        PlayerManager.play(startAt, usable)
        return
    }
    val resumeId = PlayerManager.resumeByMode[ListenMode.Liked]
    if (resumeId != null) {
        val idx = usable.indexOfFirst { it.id == resumeId }
        if (idx >= 0) {
            // Wraps: a resume id on the last of 3 tracks starts at index 0.
            val next = if (idx + 1 < usable.size) idx + 1 else 0
            PlayerManager.play(usable[next], usable)
            return
        }
    }
    usable.firstOrNull()?.let { PlayerManager.play(it, usable) }
}
