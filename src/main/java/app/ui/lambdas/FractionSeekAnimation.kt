/*
 * Animates the progress bar from its current fraction to target over 350 ms, then seeks the player
 * unless a newer call has replaced the pending target in the meantime. Each call overwrites
 * pendingSeekFraction, and only the call whose target still matches at the end issues the seek.
 */
package app.ui.lambdas

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import app.star2936.guava3291.state.PlayerManager

/**
 * 执行Seek动画
 */
suspend fun fractionSeekAnimation(
    // 当前进度条值
    fraction: Float,
    // 进度条的Animatable
    animAnim: Animatable<Float, AnimationVector1D>,
    // 位置(0f..1f)
    target: Float,
    // 待执行的跳转比例
    pendingSeekFraction: MutableState<Float?>,
    // 已交给播放器的跳转比例
    seekingFraction: MutableState<Float?>
) {
    // 对齐当前的fraction
    animAnim.snapTo(fraction)

    // 记录待跳转的目标
    pendingSeekFraction.value = target
    // 350ms内完成动画
    animAnim.animateTo(
        targetValue = target,
        animationSpec = tween(
            durationMillis = 350, easing = EasingCurve(0), delayMillis = 0
        )
    )
    // 动画结束时目标未被替换，才让播放器跳转
    if (pendingSeekFraction.value == target) {
        // This runs only if animateTo returns normally; when another animateTo on the same
        // Animatable interrupts this one, a CancellationException skips the seek.
        PlayerManager.seekToFraction(target)
        // The value handed to the player stays here after the pending value is cleared.
        seekingFraction.value = target
        // 跳转完成，清除待跳转
        pendingSeekFraction.value = null
    }
}
