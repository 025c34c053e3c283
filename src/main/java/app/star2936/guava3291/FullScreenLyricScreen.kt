/*
 * Shows full-screen lyrics by hosting a web page in a WebView and sending it JSON messages through
 * evaluateJavascript. FullScreenLyricScreen creates the shared state: the WebView reference, the
 * load and error flags, the shown track, a cancellation flag, a main-thread handler and
 * preferences. It hands that state to the WebView factory, a polling loop, a track-sync coroutine
 * and a disposer. A "ready" message handled by handleFoliaMessage triggers sendSong, and
 * pushPlayState sends the position and the playing flag. Both senders check the shared
 * AtomicBoolean before touching the WebView.
 */
package app.star2936.guava3291

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.viewinterop.AndroidView
import androidx.activity.compose.BackHandler
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.state.PlayerManager
import app.ui.lambdas.LyricToken
import app.ui.lambdas.PollingLoop
import app.ui.lambdas.SongPayloadSender
import app.ui.lambdas.TrackSyncCoroutine
import app.ui.lambdas.WebViewDisposable
import app.ui.lambdas.WebViewFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Full-screen lyrics: the folia page (assets/folia/host.html) in a WebView, sent the song and
 * then the play position every 250 ms; follows the player to the next track.
 */
@Composable
fun FullScreenLyricScreen(track: Track, onBack: () -> Unit) {
    val context = LocalContext.current
    val view = LocalView.current
    val scope = rememberCoroutineScope()
    val webViewRef = remember { mutableStateOf<WebView?>(null) }
    // null means no load has been reported yet; ready below needs this to be exactly false.
    val loading = remember { mutableStateOf<Boolean?>(null) }
    val error = remember { mutableStateOf<Boolean?>(null) }
    val shownTrack = remember { mutableStateOf<Track?>(track) }
    val shownTrackId = remember { mutableStateOf<String?>(track.id) }
    val position = remember { mutableStateOf<LyricToken?>(null) }
    // A plain AtomicBoolean rather than Compose state, because blocks posted to the WebView and
    // coroutines read it as a cross-thread stop flag.
    val disposed = remember { AtomicBoolean(false) }
    val handler = remember { Handler(Looper.getMainLooper()) }
    val prefs = remember { context.getSharedPreferences("folia", Context.MODE_PRIVATE) }
    val ready = remember { mutableStateOf(false) }

    BackHandler { onBack() }
    AndroidView(
        factory = WebViewFactory(webViewRef, loading, error, handler, prefs, shownTrack, track, scope, disposed, position),
        modifier = Modifier.fillMaxSize(),
    )
    // The page is ready once its first load finished without a main-frame error.
    LaunchedEffect(loading.value, error.value) {
        // An error of null counts as no error. ready is recomputed on every change, so it can fall
        // back to false if loading or error changes again.
        ready.value = loading.value == false && error.value != true
    }
    LaunchedEffect(Unit) { PollingLoop(ready, webViewRef, disposed) }
    // The cast lets the typed WebView reference be passed where TrackSyncCoroutine takes a
    // MutableState<Any?>.
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(Unit) { TrackSyncCoroutine(shownTrackId, track, scope, webViewRef as MutableState<Any?>, disposed).run() }
    DisposableEffect(Unit) {
        onDispose {
            // The window is passed only when the context is an Activity; any other context gives
            // null.
            WebViewDisposable(disposed, (context as? Activity)?.window, view, webViewRef).dispose()
        }
    }
}

/** Sends the song (lyrics, cover colours) to the page in the background. */
fun sendSong(track: Track, scope: CoroutineScope, webViewRef: MutableState<*>, cancelled: AtomicBoolean) {
    @Suppress("UNCHECKED_CAST")
    val ref = webViewRef as MutableState<WebView?>
    // Runs in the composable's scope, so leaving the screen cancels a send still in flight, on top
    // of the cancelled flag.
    scope.launch { SongPayloadSender(track, PlayerManager, ref, cancelled).send() }
}

/** Sends the play position and state to the page. */
fun pushPlayState(webViewRef: MutableState<WebView?>, cancelled: AtomicBoolean) {
    // Returns quietly when no WebView exists yet or sending has been cancelled.
    val wv = webViewRef.value ?: return
    if (cancelled.get()) return
    val payload = JSONObject().apply {
        // The time is duration times the progress fraction: a duration of 200 with progress 0.25
        // gives 50.0.
        put("time", PlayerManager.duration.value.toDouble() * PlayerManager.progress.value.toDouble())
        put("playing", PlayerManager.isPlaying.value)
    }
    val msg = JSONObject().apply { put("type", "state"); put("payload", payload) }
    // The flag is checked again inside the posted block, because disposal can happen between
    // posting and running. $msg puts the message's JSON text into the script as an object literal.
    wv.post { if (!cancelled.get()) wv.evaluateJavascript("StarWave3291.toWeb($msg)", null) }
}

/** A colour channel (0..1) as 0..255. */
fun channel(value: Float): Int = (value * 255f).toInt().coerceIn(0, 255)

/** A message from the page: "ready" asks for the song that is showing. */
fun handleFoliaMessage(
    scope: CoroutineScope,
    prefs: android.content.SharedPreferences,
    shownTrack: MutableState<*>,
    webViewRef: MutableState<*>,
    position: MutableState<*>,
    track: Track,
    json: String,
    cancelled: AtomicBoolean,
) {
    // Malformed JSON is ignored. A message with no type gives an empty string and is ignored too.
    val type = try { JSONObject(json).optString("type") } catch (e: Exception) { return }
    // Prefers the track currently shown and falls back to the screen's original track when the
    // state holds no Track.
    if (type == "ready") sendSong(shownTrack.value as? Track ?: track, scope, webViewRef, cancelled)
}
