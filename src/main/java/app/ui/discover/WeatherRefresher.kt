/*
 * Calls WeatherContext.refresh with true and returns when it does.
 */
package app.ui.discover

import app.star2936.guava3291.state.WeatherContext

private suspend fun WeatherRefresher() {
    WeatherContext.refresh(true)
}
