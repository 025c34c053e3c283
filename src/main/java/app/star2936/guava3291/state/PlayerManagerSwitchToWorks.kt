/*
 * Loads the user's own tracks in pages of 50, for at most 20 pages. It stops early when hasMore is
 * false or a request throws, keeping the pages already read. Nothing plays if the mode left Works
 * meanwhile. An empty result uses known, then handleFailedSwitch; play starts at startAt, after
 * the Works resume id, or first.
 */
package app.star2936.guava3291.state

import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.Track

suspend fun switchToWorksWork(known: List<Track>, fallback: ListenMode?, startAt: Track?) {
    val tracks = mutableListOf<Track>()
    for (page in 1..20) {
        // A failure on page 3 keeps only pages 1 and 2.
        val data = try { Api.myTracks(page, 50) } catch (e: Exception) { break }
        tracks += data.list
        if (!data.hasMore) break
    }
    if (PlayerManager.listenMode.value != ListenMode.Works) return
    val usable = if (tracks.isEmpty() && known.isNotEmpty()) known.toMutableList() else tracks
    if (usable.isEmpty()) {
        fallback?.let { PlayerManager.handleFailedSwitch(it) }
        return
    }
    if (startAt != null && usable.any { it.id == startAt.id }) {
        PlayerManager.play(startAt, usable)
        return
    }
    val resumeId = PlayerManager.resumeByMode[ListenMode.Works]
    if (resumeId != null) {
        val idx = usable.indexOfFirst { it.id == resumeId }
        if (idx >= 0) {
            val next = if (idx + 1 < usable.size) idx + 1 else 0
            PlayerManager.play(usable[next], usable)
            return
        }
    }
    usable.firstOrNull()?.let { PlayerManager.play(it, usable) }
}
