/*
 * Asks the stem player to prepare vocal and accompaniment stems for a track.
 */
package app.star2936.guava3291.state

import app.stem.StemPlayer

internal suspend fun enableSpatialFiles(sp: StemPlayer, trackId: String, vocalsUrl: String, accUrl: String) =
    sp.prepareStems(trackId, vocalsUrl, accUrl)
