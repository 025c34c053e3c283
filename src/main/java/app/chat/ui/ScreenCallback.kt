/*
 * One (Any?) -> Any? callback whose three untyped captures are read differently per kind: 0 clears
 * a boolean state and launches ChatItemJob, 1 starts playback from a track list, 2 hides the
 * system bars and builds a WebViewDisposable, 3 emits lazy-list track rows, and other kinds route
 * image-load states. Constructors only fill the captures; invoke casts them back, so a wrongly
 * typed capture fails only when called.
 */
package app.chat.ui

import android.app.Activity
import android.os.Build
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.core.view.SoftwareKeyboardControllerCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import coil.compose.AsyncImagePainter
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.state.Library
import app.star2936.guava3291.state.PlayerManager
import app.ui.discover.trackExposures
import app.ui.lambdas.TrackItemContent
import app.ui.lambdas.WebViewDisposable
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shared callback for several lambdas with three captures; [kind] selects which body runs.
 */
internal class ScreenCallback : (Any?) -> Any? {
    /**
     * Selects the invoke branch; the Activity constructor fixes it at 2, and any value outside 0
     * to 3 falls to the image-state branch.
     */
    private val kind: Int
    private val state: Any?
    private val context: Any?
    private val sink: Any?

    constructor(activity: Activity?, flag: AtomicBoolean, state: MutableState<*>) {
        // Activity into context and flag into sink are exactly where branch 2 casts them back.
        this.kind = 2
        this.context = activity
        this.sink = flag
        this.state = state
    }

    /**
     * In this typed overload state comes first; in the untyped one below context does.
     */
    constructor(state: MutableState<*>, context: Any?, sink: MutableState<*>, kind: Int) {
        this.kind = kind
        this.state = state
        this.context = context
        this.sink = sink
    }

    constructor(context: Any?, state: Any?, sink: Any?, kind: Int) {
        this.kind = kind
        this.context = context
        this.state = state
        this.sink = sink
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // Kind 0 expects a String id in p1 and a ChatState in sink; the flag is set false
            // before the job is launched.
            0 -> {
                val id = p1 as String
                (state as MutableState<Boolean>).value = false
                (context as CoroutineScope).launch(block = ChatItemJob(sink as ChatState, id))
                Unit
            }

            // Search context and loop flag are reset and every listed id goes to noteRecommended
            // before t plays with the whole list as its queue.
            1 -> {
                val t = p1 as Track
                Library.searchContext.value = null
                PlayerManager.noteRecommended((state as MutableState<List<Track>>).value.map { it.id })
                PlayerManager.finiteLoopList.value = false
                trackExposures(context as CoroutineScope, sink as MutableState<List<Pair<String, String>>>, t.id)
                PlayerManager.playInNormalMode(t, (state as MutableState<List<Track>>).value)
                Unit
            }

            2 -> {
                // A null Activity or window skips the bar setup, yet a WebViewDisposable is still
                // built, possibly with nulls, and returned.
                val window = (context as Activity?)?.window
                val view = window?.decorView
                if (window != null && view != null) {
                    WindowCompat.setDecorFitsSystemWindows(window, false)
                    val keyboardController = SoftwareKeyboardControllerCompat(view)
                    // The controller type is picked by SDK level, 30 and above versus below (the public
                    // constructor makes that pick itself).
                    val controller: WindowInsetsControllerCompat = if (Build.VERSION.SDK_INT >= 30) {
                        WindowInsetsControllerCompat(window, view)
                    } else {
                        WindowInsetsControllerCompat(window, view)
                    }
                    controller.hide(WindowInsetsCompat.Type.systemBars())
                    // Hidden bars come back briefly on an edge swipe, then hide again.
                    controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
                WebViewDisposable(sink as AtomicBoolean, window, view, state as MutableState<Any?>)
            }

            3 -> {
                // The list is read once per call, so count, keys and rows index one snapshot;
                // duplicate track ids make the lazy list throw on its keys.
                val scope = p1 as LazyListScope
                val tracks = (state as MutableState<List<Track>>).value
                val action = context as () -> Unit
                val itemState = sink as MutableState<String?>
                scope.items(tracks.size, key = { tracks[it].id }) { index ->
                    TrackItemContent(tracks, action, itemState, 1).invoke(this, index)
                }
                Unit
            }

            else -> {
                // Routes the event to the matching optional callback.
                when (val event = p1 as AsyncImagePainter.State) {
                    is AsyncImagePainter.State.Loading -> (context as ((AsyncImagePainter.State.Loading) -> Unit)?)?.invoke(event)
                    is AsyncImagePainter.State.Success -> (state as ((AsyncImagePainter.State.Success) -> Unit)?)?.invoke(event)
                    is AsyncImagePainter.State.Error -> (sink as ((AsyncImagePainter.State.Error) -> Unit)?)?.invoke(event)
                    is AsyncImagePainter.State.Empty -> {}
                }
                Unit
            }
        }
    }
}
