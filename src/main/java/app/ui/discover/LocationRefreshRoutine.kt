/*
 * Requests fine and coarse location permission through the given launcher, then calls
 * WeatherContext.refresh right away, whatever the user answers.
 */
package app.ui.discover

import androidx.activity.compose.ManagedActivityResultLauncher
import app.star2936.guava3291.state.WeatherContext

class LocationRefreshRoutine(private val activity: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>) {
    suspend fun run() {
        val permissions = arrayOf(
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
        )
        activity.launch(permissions)
        WeatherContext.refresh()
    }
}
