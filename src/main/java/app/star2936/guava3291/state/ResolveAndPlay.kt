/*
 * Resolves a playable URL for cur, preferring a pooled one, and hands it to the player only if the
 * load wasn't cancelled and cur is still current. Playback then resumes at the saved position, and
 * prefetch is scheduled.
 */
package app.star2936.guava3291.state

import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.Track

// 解析 URL → 若期间切歌则丢弃 → 注入 media 保留位置 → seek 恢复
suspend fun resolveAndPlay(
    cur: Track,
    canAdvance: Boolean,
    alreadyOnTarget: Boolean,
    resumeSeconds: Double?,
    autoResume: Boolean,
) {
    val songId = cur.id
    // When offline, low quality is used only for songs in bitrateUpgraded; on cellular, low is
    // used unless the song was upgraded; other networks always use normal.
    val useLow = when {
        NetworkMonitor.isOffline.value -> PlayerManager.bitrateUpgraded.contains(songId)
        NetworkMonitor.isCellular.value -> !PlayerManager.bitrateUpgraded.contains(songId)
        else -> false
    }
    PlayerManager.activeLow = useLow
    val urlKey = PlayerManager.poolKey(songId, useLow)
    // 命中判定用 remove() 的返回值
    var url = PlayerManager.signedURLPool.remove(urlKey)  // take 并移除，下次需重新拉取
    if (url != null) PlayerManager.urlPoolOrder.remove(urlKey)
    if (url == null) {
        // URL 池未命中 → 按需拉取，最多 3 次，带指数退避
        var lastEx: Exception? = null
        // Waits 1 s after the first failure and 2 s after the second; a third failure rethrows the
        // last exception.
        for (attempt in 0..2) {
            try { url = Api.signedStreamUrl(songId, low = useLow); break }
            catch (e: Exception) { lastEx = e; if (attempt < 2) kotlinx.coroutines.delay(1000L * (1 shl attempt)) }
        }
        url = url ?: throw (lastEx ?: Exception("signedStreamUrl failed"))
    }
    // Both checks drop a stale result instead of playing it over a newer selection.
    if (PlayerManager.loadJob.get()?.isCancelled == true) return
    if (PlayerManager.current?.id != songId) return
    if (canAdvance) {
        // 直接跳到播放器中的下一项，再补充队列
        PlayerManager.player.seekToNextMediaItem()
        PlayerManager.topUpQueue()
    } else if (!alreadyOnTarget) {
        // alreadyOnTarget 时无需重新 prepare
        PlayerManager.prepareQueue(PlayerManager.currentIndex.value, url)
    }
    // 有续播位置时先 seek，autoResume 才开始播放; a pause made while the track loaded keeps it paused.
    if (resumeSeconds != null) {
        // Seconds become milliseconds, e.g. 12.5 s seeks to 12500 ms.
        PlayerManager.player.seekTo((resumeSeconds * 1000).toLong())
        if (autoResume && PlayerManager.isPlaying.value) PlayerManager.player.play()
    } else if (autoResume && PlayerManager.isPlaying.value) {
        PlayerManager.player.play()
    }
    PlayerManager.schedulePrefetch()
}
