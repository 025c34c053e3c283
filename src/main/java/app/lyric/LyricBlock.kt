package app.lyric

/** One timed word of a lyric line; times are in seconds. */
data class LyricWord(
    val text: String,
    val start: Double,
    val end: Double,
) {
    val startTime: Double get() = start
    val endTime: Double get() = end
    val time: Double get() = start
}

/**
 * One lyric line as LyricParser.parseLrcm builds it. The card, the drawer and the WebView sender
 * read it under the other names below.
 */
data class LyricBlock(
    val characters: List<LyricWord>,
    val start: Double,
    val end: Double,
    val shouldRefine: Boolean,
) {
    @JvmField
    val startTime: Double = start

    val time: Double get() = start

    val words: List<LyricWord> get() = characters

    val text: String get() = characters.joinToString("") { it.text }

    val hasWordTiming: Boolean get() = shouldRefine

    fun text(): String = text
}
