/*
 * After a 300 ms pause, moves the sheet from stage 1 to stage 3 and snaps its offsets to the given
 * targets.
 */
package app.ui.lambdas

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun sheetRevealDelay(
    offsetX: MutableFloatState,
    offsetY: MutableFloatState,
    stage: MutableIntState,
    targetX: Float,
    targetY: Float,
    visible: MutableState<Boolean>,
    revealed: MutableState<Boolean>
) {
    delay(300)
    // Reveal only while still visible and still in the initial stage
    if (visible.value && stage.intValue == 1) {
        stage.intValue = 3
        revealed.value = true
        // Offsets jump straight to the targets with no animation, set after revealed becomes true.
        offsetX.floatValue = targetX
        offsetY.floatValue = targetY
    }
}
