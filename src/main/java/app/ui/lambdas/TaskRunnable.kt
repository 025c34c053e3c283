package app.ui.lambdas

import android.webkit.WebView
import androidx.compose.runtime.MutableState

/**
 * Runs the branch picked by kind. target must have the type that branch casts to, or a
 * ClassCastException is thrown. (R8 had merged library Runnables into this class as kinds 1-13:
 * compose ripple/text input, ProcessLifecycleOwner, media3, EmojiCompat; they are not app code.)
 */
internal class TaskRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Does nothing while no WebView is set.
                val webView = (target as MutableState<*>).value as WebView? ?: return
                // The && guard makes this a no-op on pages without __foliaPatch.
                webView.evaluateJavascript("window.__foliaPatch && window.__foliaPatch.setImmersive(true)", null)
            }
        }
    }
}
