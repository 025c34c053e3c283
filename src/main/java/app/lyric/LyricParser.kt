/*
 * Parses timed lyric text into sorted LyricBlock lists of LyricWord entries timed in seconds, and
 * formats seconds back into a clock string. A line is used only if it opens with a bracketed
 * minutes:seconds stamp. Inline millisecond tags then give per-word times; without them, the rest
 * of the line becomes one word at the stamp time. Blocks are then ordered, and zero-length ones
 * are stretched to the next block.
 */
package app.lyric

object LyricParser {

    @JvmField
    val timestampRegex = Regex("""\[(\d+):(\d+)(?:[.:](\d+))?(?:,(\d+))?]""")
    @JvmField
    val lyricWordRegex = Regex("""<(\d+),(\d+)>([^<]*)""")
    @JvmField
    val creditKeywords = listOf(
        "作词", "作曲", "编曲", "演唱", "原唱", "翻唱",
        "制作人", "录音", "混音", "母带", "和声", "监制",
        "企划", "发行", "出品", "专辑", "版权", "词曲", "翻译"
    )

    @JvmStatic
    fun parseLrcm(text: String): List<LyricBlock> {
        if (text.isEmpty()) return emptyList()
        val blocks = mutableListOf<LyricBlock>()

        text.lines().forEach { line ->
            val timestamp = timestampRegex.find(line) ?: return@forEach
            // A stamp found later in the line does not count, so the whole line is skipped.
            if (timestamp.range.first != 0) return@forEach

            val minutes = timestamp.groupValues[1].toDoubleOrNull() ?: 0.0
            val seconds = timestamp.groupValues[2].toDoubleOrNull() ?: 0.0
            val hundredths = timestamp.groupValues[3]
            // Fractions of up to two digits are hundredths, longer ones milliseconds
            val millis = if (hundredths.isNotEmpty()) {
                val value = hundredths.toDoubleOrNull() ?: 0.0
                if (hundredths.length >= 3) value / 1000.0 else value / 100.0
            } else 0.0
            // Example: "[01:02.345]" gives 60 + 2 + 0.345 = 62.345 seconds. This value is used
            // only when the line has no word tags.
            val lineStartSeconds = minutes * 60.0 + seconds + millis
            val words = mutableListOf<LyricWord>()

            val withoutTimestamp = line.substring(timestamp.range.last + 1)
            var hasWordTimestamps = false

            // Tag times are taken as they are, not added to the line stamp.
            lyricWordRegex.findAll(withoutTimestamp).forEach { match ->
                val startMs = match.groupValues[1].toDoubleOrNull() ?: 0.0
                val durationMs = match.groupValues[2].toDoubleOrNull() ?: 0.0
                val word = match.groupValues[3]
                // Tags with empty text add no word and do not mark the line as word-timed.
                if (word.isNotEmpty()) {
                    words.add(
                        LyricWord(
                            text = word,
                            start = startMs / 1000.0,
                            end = (startMs + durationMs) / 1000.0
                        )
                    )
                    hasWordTimestamps = true
                }
            }

            if (!hasWordTimestamps) {
                val plainText = withoutTimestamp.trim().toString()
                if (plainText.isNotEmpty()) {
                    words.add(LyricWord(text = plainText, start = lineStartSeconds, end = lineStartSeconds))
                }
            }

            if (words.isEmpty()) return@forEach
            val joinedText = words.joinToString("") { it.text }

            // Lines containing any of these phrases are dropped, not just left unrefined.
            if (joinedText.contains("滚动歌词")
                || joinedText.contains("翻译贡献者")
                || joinedText.contains("贡献者")
            ) {
                return@forEach
            }
            val isLrcMetadata = joinedText.startsWith("[ti:")
                || joinedText.startsWith("[ar:")
                || joinedText.startsWith("[al:")

            val isCredit = creditKeywords.any { joinedText.contains(it) }

            // Metadata and credit lines are kept as blocks but never flagged, and neither is any
            // line with fewer than two timed words.
            val shouldRefine = hasWordTimestamps
                && words.size > 1
                && !isLrcMetadata
                && !isCredit

            blocks.add(
                LyricBlock(
                    characters = words,
                    start = words.first().start,
                    end = words.last().end,
                    shouldRefine = shouldRefine
                )
            )
        }

        if (blocks.isEmpty()) return emptyList()
        if (blocks.size > 1) {
            // When start times tie, the joined text decides, so blocks with equal stamps always
            // come out in the same order.
            blocks.sortWith { a, b -> compareLyricBlocks(a, b) }
        }

        // Zero-length lines last until the next line starts, or 3 seconds for the last line
        for (i in blocks.indices) {
            val current = blocks[i]
            if (current.end > current.start) continue

            val nextStart = if (i + 1 < blocks.size) blocks[i + 1].start else current.start + 3.0
            // Example: a block at 10.0 followed by one at 12.5 gets end 12.5 on both the block and
            // its last word. A next block with the same start leaves this one at zero length.
            if (nextStart <= current.start) continue

            val chars = current.characters.toMutableList()
            val last = chars.last()

            chars[chars.lastIndex] = LyricWord(text = last.text, start = last.start, end = nextStart)

            blocks[i] = LyricBlock(
                characters = chars,
                start = current.start,
                end = nextStart,
                shouldRefine = current.shouldRefine
            )
        }

        return blocks
    }

    private fun compareLyricBlocks(a: LyricBlock, b: LyricBlock): Int {
        val timeCompare = a.start.compareTo(b.start)
        if (timeCompare != 0) return timeCompare
        return a.characters.joinToString("") { it.text }
            .compareTo(b.characters.joinToString("") { it.text })
    }

    @JvmStatic
    fun formatTimestamp(seconds: Double): String {
        val minutes = seconds.toInt() / 60
        val remainingSeconds = seconds.toInt() % 60
        // The fraction is truncated, not rounded: 62.349 gives "01:02.34".
        val hundredths = ((seconds - seconds.toInt()) * 100).toInt()
        return String.format("%02d:%02d.%02d", minutes, remainingSeconds, hundredths)
    }
}
