/*
 * Wraps reloadPlaylists as a suspend callable over the two given states.
 */
package jaldero

import androidx.compose.runtime.MutableState
import jaldero.reloadPlaylists

class ExchangeStatesAction(
    private val left: MutableState<Any?>,
    private val right: MutableState<Any?>,
) {
    suspend operator fun invoke() {
        reloadPlaylists(left, right)
    }
}
