/*
 * Advances progressState by elapsed seconds times speed on each frame, and skips frames that come
 * sooner than minIntervalNanos after the last accepted one; if lastFrameTime starts at 0, the
 * first frame adds its whole timestamp.
 */
package app.ui.lambdas

import androidx.compose.runtime.MutableFloatState
import kotlin.jvm.internal.Ref

/**
 * 帧时间戳更新器
 *
 * 有节流判定
 */
class FrameTimeUpdater(
    private val lastFrameTime: Ref.LongRef,
    private val minIntervalNanos: Long, // 最小帧间隔(纳秒) 用于限制帧率
    private val speed: Float,
    private val progressState: MutableFloatState,
) : (Long) -> Unit {
    /**
     * A skipped frame leaves the timestamp alone, so its time carries over: with a 16 ms minimum
     * and speed 1, frames at 10 ms and 20 ms add nothing, then 0.02.
     */
    override fun invoke(frameTimeNanos: Long) {
        // 计算时间差并限制帧率（满足最小间隔才更新）
        if (frameTimeNanos - lastFrameTime.element >= minIntervalNanos) {
            // 更新动画进度
            progressState.floatValue += (frameTimeNanos - lastFrameTime.element) / 1_000_000_000f * speed
            // 重置帧时间戳
            lastFrameTime.element = frameTimeNanos
        }
    }
}
