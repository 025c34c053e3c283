package app.startup

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun CoroutineScope.CountdownTimer(
    onFinish: () -> Unit,
    counter: MutableIntState
) {
    // Counts down once per second and finishes when one remains
    while (counter.intValue > 1) {
        delay(1000)
        counter.intValue--
    }
    // Runs immediately when the counter starts at one or less.
    onFinish()
}
