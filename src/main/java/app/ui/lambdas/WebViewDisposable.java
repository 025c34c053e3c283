/*
 * Cleans up when its DisposableEffect leaves composition. It first sets the shared disposed flag.
 * If both a window and a view were captured, it shows the system bars again. It then removes the
 * WebView held in webViewState from its parent, stops loading, destroys it, and sets the state to
 * null so nothing later reads the destroyed instance.
 */
package app.ui.lambdas;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.WebView;

import androidx.compose.runtime.MutableState;

import java.util.concurrent.atomic.AtomicBoolean;

public final class WebViewDisposable implements androidx.compose.runtime.DisposableEffectResult {
    public final AtomicBoolean disposed;
    public final MutableState webViewState;
    public final Window window;
    public final View view;

    public WebViewDisposable(AtomicBoolean disposed, Window window, View view, MutableState webViewState) {
        this.disposed = disposed;
        this.window = window;
        this.view = view;
        this.webViewState = webViewState;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        // The flag is set first, so any other code that shares this AtomicBoolean sees the
        // disposal before the teardown below.
        this.disposed.set(true);
        // Without a window or a view, the system-bar step is skipped and the WebView cleanup still
        // runs.
        if (this.window != null && this.view != null) {
            androidx.core.view.SoftwareKeyboardControllerCompat viewWrapper = new androidx.core.view.SoftwareKeyboardControllerCompat(this.view);
            // the window controller implementation depends on the API level
            (Build.VERSION.SDK_INT >= 30 ? new androidx.core.view.WindowInsetsControllerCompat(this.window, this.view)
                    : new androidx.core.view.WindowInsetsControllerCompat(this.window, this.view)).show(androidx.core.view.WindowInsetsCompat.Type.systemBars());
        }
        // detach and release the WebView
        WebView webView = (WebView) this.webViewState.getValue();
        if (webView != null) {
            ViewParent parent = webView.getParent();
            // Only a ViewGroup parent can remove the view; with no parent, or a parent of another
            // type, removal is skipped.
            ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            if (viewGroup != null) {
                viewGroup.removeView(webView);
            }
            // Loading is stopped, and the WebView is detached from the view tree, before destroy
            // is called on it.
            webView.stopLoading();
            webView.destroy();
        }
        // The state is cleared even when it already held null.
        this.webViewState.setValue(null);
    }
}
