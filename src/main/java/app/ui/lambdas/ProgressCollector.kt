/*
 * Copies PlayerManager.progress into the produced state while active; otherwise it returns and the
 * value is unchanged.
 */
package app.ui.lambdas

import androidx.compose.runtime.ProduceStateScope
import app.star2936.guava3291.state.PlayerManager

internal suspend fun ProduceStateScope<Double>.progressCollector(
    active: Boolean
) {
    if (active) {
        PlayerManager.progress.collect { p ->
            value = p
        }
    }
}
