/*
 * One (Any?) -> Unit callback for many Compose lambdas: invoke casts p1 to the type its kind
 * expects and mostly stores it in the single captured state. Some kinds instead cap length, emit
 * list rows, tear down a WebView, call applyEQ or navigate; unknown kinds store p1 as a String,
 * and a mismatched argument throws on the cast.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.community.ui.ListItemContent
import app.compose.actions.CommunityDetail
import app.compose.actions.UserProfile
import app.star2936.guava3291.state.AppRouter
import app.star2936.guava3291.state.PlayerManager
import app.star2936.guava3291.ui.main.navigate

/**
 * Shared callback for Compose lambdas that capture a single [MutableState];
 * [kind] selects which body runs.
 */
internal class StateSetter(
    private val state: MutableState<Any?>,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            // Text over 500 chars is dropped whole, not truncated: a 501-char paste keeps the
            // previous value; kind 4 uses the same cap and kind 3 allows 2000.
            0 -> { val t = p1 as String; if (t.length <= 500) state.value = t }
            1 -> { val e = p1 as String; state.value = e }
            2 -> { val s = p1 as String; state.value = s }
            3 -> { val t = p1 as String; if (t.length <= 2000) state.value = t }
            4 -> { val h = p1 as String; if (h.length <= 500) state.value = h }
            5 -> { val s = p1 as app.ui.discover.PlaylistUiState; state.value = s }
            6 -> { val s = p1 as List<*>; state.value = s }
            7 -> { val r = p1 as List<*>; state.value = r }
            8 -> { val d = p1 as app.ui.discover.PlaylistUiState?; state.value = d }
            9 -> { val r = p1 as List<*>?; state.value = r }
            10 -> { val l = p1 as List<*>?; state.value = l }
            11 -> { val s = p1 as app.ui.discover.PlaylistUiState?; state.value = s }
            12 -> { val s = p1 as List<*>?; state.value = s }
            13 -> { val r = p1 as List<*>?; state.value = r }
            14 -> { val f = p1 as app.ui.discover.PlaylistUiState?; state.value = f }
            15 -> { val s = p1 as List<*>?; state.value = s }
            16 -> { val r = p1 as List<*>?; state.value = r }
            17 -> {
                val scope = p1 as LazyListScope
                // Reads the current list when invoke runs; a null or non-list value throws here.
                val list = state.value as List<*>
                scope.items(list.size) { ListItemContent(list as List<Any>, state, 4)(this, it) }
            }
            18 -> { val g = p1 as String; state.value = g }
            19 -> { val title = p1 as String; state.value = title }
            20 -> {
                val webView = p1 as android.webkit.WebView
                // Identity check: state is cleared only while it still holds this very WebView, so
                // a newer instance stored there is kept.
                if (state.value === webView) state.value = null
                (webView.parent as? android.view.ViewGroup)?.removeView(webView)
                webView.stopLoading()
                webView.destroy()
            }
            21 -> { val size = p1 as androidx.compose.ui.unit.IntSize; state.value = size.width }
            22 -> { val preset = p1 as String; PlayerManager.applyEQ(preset); state.value = false }
            23 -> { val time = p1 as Float?; state.value = time }
            24 -> { val pos = p1 as Float?; state.value = pos }
            // Navigation kinds hand the state itself to navigate rather than writing a value; 26
            // also hides the comment sheet first.
            25 -> { val id = p1 as String; navigate(state, CommunityDetail(id)) }
            26 -> { val userId = p1 as String; AppRouter.showCommentSheet.value = false; navigate(state, UserProfile(userId)) }
            27 -> { val userId = p1 as String; navigate(state, UserProfile(userId)) }
            28 -> { val userId = p1 as String; navigate(state, UserProfile(userId)) }
            else -> { val e = p1 as String; state.value = e }
        }
    }
}
