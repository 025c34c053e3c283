package app.ui.lambdas

/** A playback position (seconds) the lyric page reported. */
data class LyricToken(val time: Double)
