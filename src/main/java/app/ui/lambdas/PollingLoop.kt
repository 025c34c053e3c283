package app.ui.lambdas

import app.star2936.guava3291.pushPlayState
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import java.util.concurrent.atomic.AtomicBoolean

internal suspend fun PollingLoop(
    ctx: MutableState<Boolean>,
    isLoaded: MutableState<WebView?>,
    errorMsg: AtomicBoolean
) {
    // Checks every 250 ms until cancelled; pushPlayState runs only while ctx is true.
    while (true) {
        if (ctx.value) {
            pushPlayState(isLoaded, errorMsg)
        }
        delay(250)
    }
}
