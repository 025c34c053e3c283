/*
 * Runs the startup work behind the splash screen and writes the outcome into the given Compose
 * states. When the signed-in user differs from the one recorded, it reloads preloaded data first.
 * It then waits for preloading and fetches a splash ad. With no user it only pauses and hides the
 * splash. When the ad request fails or returns nothing, it marks the splash ready and hides it.
 * load suspends, so it must run in a coroutine.
 */
package app.ui.main

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.SplashAd
import app.star2936.guava3291.data.User
import app.star2936.guava3291.state.AppPreloader
import kotlinx.coroutines.delay

class SplashAdLoader(
    private val userState: State<User?>,
    private val userIdState: MutableState<String?>,
    private val preloadingState: MutableState<Boolean>,
    private val splashAdState: MutableState<SplashAd?>,
    private val splashReadyState: MutableState<Boolean>,
    private val showSplashState: MutableState<Boolean>
) {
    /**
     * These bound the polling loops. If both preload flags are true at 300 ms, the loop still runs
     * until 1200 ms. If they never become true, it stops at 6000 ms.
     */
    private val maxWaitMs = 6000L
    private val minWaitMs = 1200L
    
    suspend fun load() {
        val user = userState.value
        
        // A different user signed in: reload everything before going on
        if (user != null && userIdState.value != null && user.id != userIdState.value) {
            preloadingState.value = true
            AppPreloader.preload(true)
            val startTime = System.currentTimeMillis()
            // Wait at least minWaitMs and at most maxWaitMs for the preloaded data
            while (System.currentTimeMillis() - startTime < maxWaitMs) {
                if (System.currentTimeMillis() - startTime >= minWaitMs &&
                    AppPreloader.discoverRecommendedReady.value &&
                    AppPreloader.mineLoaded.value
                ) break
                delay(100)
            }
            preloadingState.value = false
        }
        // This is recorded after the user-change check, so the next load compares against this
        // user. It is null when signed out.
        userIdState.value = userState.value?.id
        
        if (userState.value == null) {
            delay(1200)
            showSplashState.value = false
            return
        }
        
        AppPreloader.preload()
        val startTime = System.currentTimeMillis()
        while (System.currentTimeMillis() - startTime < maxWaitMs) {
            if (System.currentTimeMillis() - startTime >= minWaitMs &&
                AppPreloader.discoverRecommendedReady.value &&
                AppPreloader.mineLoaded.value
            ) break
            delay(100)
        }
        
        // Any exception from the ad request counts as no ad.
        val ad = try { Api.splashAd() } catch (e: Exception) { null }
        splashAdState.value = ad
        splashReadyState.value = true
        
        if (ad == null) showSplashState.value = false
    }
}
