/*
 * Hands URL warming for one track to PlayerManager.warmURLOnly.
 */
package app.star2936.guava3291.state

import app.star2936.guava3291.data.Track

internal suspend fun warmTrackUrl(track: Track) {
    PlayerManager.warmURLOnly(track)
}
