package app.ui.lambdas

import app.callback.DelayedTask
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import androidx.compose.runtime.MutableState

/**
 * Runs the branch picked by kind. target must have the type that branch casts to, or a
 * ClassCastException is thrown. The kinds that call private library members are in
 * TaskRunnableLibraryKinds.kt.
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
            6 -> {
                val view = target as View
                val imm = view.getContext().getSystemService("input_method") as InputMethodManager
                imm.showSoftInput(view, 0)
            }
            10 -> {
                val task = target as DelayedTask
                task.pendingRunnable?.run()
                task.pendingRunnable = null
            }
        }
    }
}
