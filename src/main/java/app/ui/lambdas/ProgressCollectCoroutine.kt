package app.ui.lambdas

import androidx.compose.runtime.ProduceStateScope
import app.star2936.guava3291.state.PlayerManager

/** Progress collection coroutine. */
internal suspend fun progressCollectCoroutine(progressFraction: ProduceStateScope<*>, dragging: Boolean) {
    // Collection runs only while dragging; otherwise the coroutine returns at once.
    if (!dragging) return
    PlayerManager.progress.collect(ProgressCollectLambda(progressFraction, 3))
}
