/*
 * Calls WeatherContext.refresh with no arguments and returns when it does.
 */
package app.ui.discover

import app.star2936.guava3291.state.WeatherContext

internal suspend fun WeatherRefreshAll() {
    WeatherContext.refresh()
}
