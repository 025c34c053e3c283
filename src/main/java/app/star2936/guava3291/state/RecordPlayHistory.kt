/*
 * Passes the started track to LocalPlayHistory.record; nothing is caught here, so failures reach
 * the caller.
 */
package app.star2936.guava3291.state

import app.star2936.guava3291.data.Track

// 写入本地最近播放
suspend fun recordPlayHistory(track: Track) {
    LocalPlayHistory.record(track)
}
