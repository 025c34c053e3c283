/*
 * Builds one "song" JSON message for the WebView from a track. The message holds filtered,
 * timestamped lyric lines, a colour theme taken from the cover, the track fields and the player
 * duration. The send step queues a StarWave3291.toWeb call with this message, then calls
 * pushPlayState with the same WebView reference and cancel flag.
 */
package app.ui.lambdas

import app.star2936.guava3291.channel
import app.star2936.guava3291.pushPlayState
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import app.lyric.ColorExtractor
import app.lyric.LyricParser
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.state.PlayerManager
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

/** 把歌曲信息、过滤后的歌词与封面主题色推送给 WebView. */
class SongPayloadSender(
    private val track: Track,
    private val playerManager: PlayerManager,
    private val webViewRef: MutableState<WebView?>,
    // 取消标志:置位后不再向 WebView 投递
    private val cancelled: AtomicBoolean,
) {
    suspend fun send() {
        // Any fetch failure becomes empty lyric text, so the song message is still built and sent.
        val lyricMs = try { Api.fetchLyric(track.id) } catch (e: Exception) { "" }
        val lineObjs = LyricParser.parseLrcm(lyricMs).mapNotNull { line ->
            val t = line.time; if (t < 0) return@mapNotNull null
            var lineText = line.text; if (lineText.isEmpty()) return@mapNotNull null
            // A line equal to the title is dropped. A line equal to the artist is dropped only
            // when the artist is non-empty, so an empty artist never matches.
            if (lineText == track.title || (track.artist?.isNotEmpty() == true && lineText == track.artist)) return@mapNotNull null
            // 跳过形如 [ar:xxx] 的标签行(冒号前全是字母)
            if (lineText.startsWith("[") && lineText.endsWith("]")) {
                val inner = lineText.substring(1, lineText.length - 1)
                val colon = inner.indexOf(':')
                // Example: "[ar:Name]" gives inner "ar:Name" with the colon at 2, and the prefix
                // "ar" is all letters, so the line is dropped. "[01:20]" has the digit prefix
                // "01", so it is kept.
                if (colon > 0 && inner.substring(0, colon).all { it.isLetter() }) return@mapNotNull null
            }
            if (LyricParser.creditKeywords.any { lineText.contains(it) }) return@mapNotNull null
            if (line.hasWordTiming && line.words.size > 1) {
                // Only timed lines with more than one word are rebuilt. Each word is written as
                // "<its timestamp>" followed by its text, with no separator; single-word lines
                // keep the plain text.
                lineText = line.words.joinToString("") { "<${LyricParser.formatTimestamp(it.time)}>${it.text}" }
            }
            "[${LyricParser.formatTimestamp(t)}]$lineText"
        }.joinToString("\n")
        val coverRoot = track.coverURL
        // Stays an empty object when there is no cover URL or no colour comes back, so the payload
        // always carries a theme key.
        var themeJson = JSONObject()
        if (coverRoot != null) {
            val c = ColorExtractor.fetchColor(track.id, coverRoot)
            if (c!=null) {
                val (r, g, b) = c
                fun hexToJson(fn: (Float) -> Float): String {
                    return "#%02X%02X%02X".format(channel(fn(r)), channel(fn(g)), channel(fn(b)))
                }
                val accent = hexToJson { it }
                // The background scales each channel to 28%, so r = 0.5 becomes 0.14 before
                // channel() formats it. The accent passes the channels unchanged.
                val bg = hexToJson { it * 0.28f }
                themeJson = JSONObject().apply { put("backgroundColor", bg); put("primaryColor", "#f5f5f7"); put("accentColor", accent); put("secondaryColor", "#c8ccd8") }
            }
        }
        val payload = JSONObject().apply {
            put("id", track.id); put("title", track.title); put("artist", track.artist ?: "")
            put("cover", track.coverURL ?: ""); put("duration", playerManager.duration.value.toDouble()); put("lyric", lineObjs); put("theme", themeJson)
        }
        val songJson = JSONObject().apply { put("type", "song"); put("payload", payload) }
        // The flag is read again inside the posted block, because cancellation can happen after
        // queuing but before the UI thread runs it.
        val wv = webViewRef.value
        // 未取消时把 song 消息投递给 WebView
        if (wv!=null && !cancelled.get()) wv.post { if (!cancelled.get()) wv.evaluateJavascript("StarWave3291.toWeb($songJson)", null) }
        pushPlayState(webViewRef, cancelled)
    }
}
