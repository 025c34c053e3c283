/*
 * Every 250 ms until the scope is cancelled, refreshes progress and then calls tickEverySecond.
 */
package app.star2936.guava3291.state

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun PlayerManager.startTickerLoop(scope: CoroutineScope) {
    while (scope.isActive) {
        delay(250)
        PlayerManager.refreshProgress()
        PlayerManager.tickEverySecond()
    }
}
