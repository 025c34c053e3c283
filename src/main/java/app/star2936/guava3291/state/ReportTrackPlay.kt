/*
 * Reports a play of the track's id through Api.reportPlay; exceptions are not caught here.
 */
package app.star2936.guava3291.state

import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.Track

suspend fun reportTrackPlay(cur: Track) {
    Api.reportPlay(cur.id)
}
