/*
 * Supplies composable content for screen switching and for paged tracks. Both methods read the two
 * State objects given at construction. The value type those states must hold depends on which
 * method is used.
 */
package app.ui.main

import app.star2936.guava3291.ui.main.MainScreen
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import app.star2936.guava3291.data.SplashAd
import app.star2936.guava3291.data.Track
import app.ui.lambdas.PlayerCard
import app.star2936.guava3291.ui.splash.SplashAdScreen
import app.star2936.guava3291.ui.login.LoginScreen
import helpers.AppHelpers.Companion.SplashScreen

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
            // Screen 4 shows the ad only when contentState holds a non-null SplashAd, and
            // otherwise falls back to the splash screen. Unlisted numbers, including 3, show the
            // main screen.
            4 -> (contentState.value as SplashAd?)?.let {
                val onFinish = remember { StateCallback(controlState as MutableState<*>, 0) }
                SplashAdScreen(it, onFinish)
            } ?: SplashScreen()
            else -> MainScreen()
        }
    }
    
    @Composable
    fun verticalPage(page: Int) {
        // A page past the end of the list gives null and draws nothing. Keying by track id keeps
        // each card's state tied to its track.
        val track = (contentState.value as List<Track>).getOrNull(page)
        if (track != null) {
            key(track.id) {
                PlayerCard(track, page == (controlState.value as Int))
            }
        }
    }
}
