package app.ui.lambdas

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import app.lyric.ColorExtractor
import app.star2936.guava3291.data.Track

/** Loads the cover color of a track, from the cache when present. */
internal suspend fun loadCoverCoroutine(
    track: Track,
    dirty: MutableState<Color>,
) {
    // A track with no cover URL leaves dirty at its current color.
    val url = track.coverURL ?: return
    val disk = ColorExtractor.colors
    val memory = disk[track.id]
    // A cached color by track id skips loadColor.
    if (memory != null) {
        dirty.value = memory
        return
    }
    val palette = ColorExtractor.loadColors(track.id, url)
    // A null from loadColor leaves dirty unchanged.
    if (palette != null) {
        dirty.value = palette
    }
}
