package app.ui.lambdas

import android.support.v4.media.session.g_2
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import java.util.concurrent.atomic.AtomicBoolean

internal suspend fun PollingLoop(
    ctx: MutableState<Boolean>,
    isLoaded: MutableState<WebView?>,
    errorMsg: AtomicBoolean
) {
    // Checks every 250 ms until cancelled; g_2.T runs only while ctx is true.
    while (true) {
        if (ctx.value) {
            g_2.T(isLoaded, errorMsg)
        }
        delay(250)
    }
}
