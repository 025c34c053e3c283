/*
 * Copies PlayerManager.currentTime into the produced state while active; when inactive it returns
 * at once and leaves the value unchanged.
 */
package app.ui.lambdas

import androidx.compose.runtime.ProduceStateScope
import app.star2936.guava3291.state.PlayerManager

internal suspend fun ProduceStateScope<Double>.currentTimeCollector(
    active: Boolean
) {
    if (active) {
        PlayerManager.currentTime.collect { time ->
            value = time
        }
    }
}
