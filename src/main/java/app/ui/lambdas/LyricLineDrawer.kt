/*
 * Draws up to three lyric lines on the native canvas. Each line is drawn dim with paints[0], then
 * the active and previous lines are drawn again with paints[1], clipped to a width that grows as
 * progress passes through the words' timings. currentScale drives the size and fade of those two
 * lines, and both paints are reset before every draw.
 */
package app.ui.lambdas

import android.graphics.Paint
import androidx.compose.runtime.IntState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import app.lyric.LyricBlock
import kotlin.math.max

internal class LyricLineDrawer(
    val startIndex: Int,
    val lines: List<LyricBlock>,
    val animateActive: Boolean,
    val currentScale: Float,
    val progress: Double,
    val lineSpacing: Float,
    val topOffset: Float,
    val fontSize: Float,
    val paints: Array<Paint>,
    val wordWidths: List<List<Float>>,
    val currentLine: IntState
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val canvas = drawScope.drawContext.canvas.nativeCanvas

        // Covers three slots from startIndex; slots whose index falls outside lines are skipped,
        // so startIndex may be negative.
        for (lineIndex in 0..2) {
            val globalIndex = startIndex + lineIndex
            if (globalIndex >= 0 && globalIndex < lines.size) {
                val line = lines[globalIndex]
                val isActive = globalIndex == currentLine.intValue
                val isPrevious = globalIndex == currentLine.intValue - 1
                val progressRatio = currentScale

                val scale = when {
                    isActive -> if (animateActive) 0.8f + 0.2f * progressRatio else 1f
                    isPrevious -> 1f - 0.15f * progressRatio
                    else -> 0.8f
                }

                val alpha = if (isPrevious) 1f - progressRatio else 1f
                // -1.0 marks no overlay, so only the active and previous lines are highlighted.
                val position = if (isActive || isPrevious) progress else -1.0

                val yPosition = lineIndex * lineSpacing + topOffset
                // The baseline sits one scaled font size below the slot top: lineIndex 2, spacing
                // 60, topOffset 10, fontSize 40 and scale 0.9 give 166.
                val textY = yPosition + fontSize * scale
                // Maps scale 0.8..1 to 0..1, so background alpha runs 0.4..0.5; scale 0.9 gives
                // 0.45.
                val enableEffect = ((scale - 0.8f) / 0.2f).coerceIn(0f, 1f)
                val bgAlpha = 0.4f + 0.1f * enableEffect
                val previewPaint = paints[0]
                previewPaint.run {
                    this.color = Color.White.copy(alpha = bgAlpha * alpha).toArgb()
                    this.textSize = fontSize * scale
                }

                canvas.drawText(line.text(), 0f, textY, previewPaint)

                if (position >= 0.0) {
                    // Missing widths leave the list empty, and each word then counts as fontSize
                    // wide.
                    val widths = if (globalIndex >= 0 && globalIndex < wordWidths.size) wordWidths[globalIndex] else emptyList()
                    var totalWidth = 0f

                    when {
                        position < 0.0 -> totalWidth = 0f
                        line.words.size > 1 -> {
                            var accumulatedAdjustment = 0.0
                            var previousEnd = line.words[0].startTime

                            for ((wordIndex, word) in line.words.withIndex()) {
                                var wordStart = word.startTime - accumulatedAdjustment
                                // Gaps longer than 0.6 are shortened so the highlight does not stall
                                if (wordStart - previousEnd > 0.6) {
                                    // Example: previousEnd 2.0 and a word starting at 3.0 give a
                                    // gap of 1.0, which adds 0.85, so the word starts at 2.15 and
                                    // every later word is shifted too.
                                    accumulatedAdjustment += (wordStart - previousEnd - 0.15)
                                }
                                wordStart = word.startTime - accumulatedAdjustment
                                previousEnd = word.endTime - accumulatedAdjustment
                                val adjustedEnd = previousEnd

                                val width = if (wordIndex >= 0 && wordIndex < widths.size) widths[wordIndex] else fontSize

                                // Finished words add their full width; the first unfinished word
                                // adds its elapsed fraction, and the loop stops there.
                                if (position >= adjustedEnd) {
                                    totalWidth += width
                                } else {
                                    if (position >= wordStart) {
                                        // The 0.001 floor keeps a zero-length word from dividing
                                        // by zero.
                                        val duration = max(adjustedEnd - wordStart, 0.001)
                                        val progressInWord = ((position - wordStart) / duration).coerceIn(0.0, 1.0).toFloat()
                                        totalWidth += width * progressInWord
                                    }
                                    break
                                }
                            }
                        }
                        // A line with one word is highlighted whole once position reaches its
                        // start.
                        position >= line.words.last().startTime -> {
                            totalWidth = widths.sum()
                        }
                        else -> totalWidth = 0f
                    }

                    if (totalWidth > 0f) {
                        val clipPaint = paints[1]
                        clipPaint.run {
                            this.color = Color.White.copy(alpha = alpha).toArgb()
                            this.textSize = fontSize * scale
                        }

                        // save and restore keep the clip to this one overlay draw.
                        canvas.save()
                        // The clip spans from the top of the scaled text to 2 units under the
                        // baseline; summed widths are multiplied by scale, so they are treated as
                        // widths at scale 1.
                        canvas.clipRect(0f, textY - fontSize * scale, totalWidth * scale, textY + 2f)
                        canvas.drawText(line.text(), 0f, textY, clipPaint)
                        canvas.restore()
                    }
                }
            }
        }
    }
}
