package app.ui.main

import android.support.v4.media.session.s
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import app.star2936.guava3291.data.SplashAd
import app.star2936.guava3291.data.Track
import home.playerCard
import screens.AdSplashScreen
import screens.LoginScreen
import splash.SplashScreen

class ScreenContentLambda(
    private val contentState: State<*>,
    private val controlState: State<*>
) {
    @Composable
    fun animatedContent(screen: Int) {
        when (screen) {
            0 -> SplashScreen()
            1 -> SplashScreen()
            2 -> LoginScreen()
            // Falls back to the plain splash while no ad is loaded. The remembered callback keeps
            // one instance across recompositions.
            4 -> (contentState.value as SplashAd?)?.let {
                val onFinish = remember { StateCallback(controlState as MutableState<*>, 0) }
                AdSplashScreen(it, onFinish)
            } ?: SplashScreen()
            else -> s()
        }
    }
    
    @Composable
    fun verticalPage(page: Int) {
        // An out-of-range page gives null and renders nothing.
        val track = (contentState.value as List<Track>).getOrNull(page)
        if (track != null) {
            // Keying by id ties card state to the track rather than the page index.
            key(track.id) {
                playerCard(track, page == (controlState.value as Int))
            }
        }
    }
}
