package app.ui.discover

import app.star2936.guava3291.data.Api

private suspend fun BehaviorReporter(list: List<PlaylistRef>) {
    // Exceptions from the report reach the caller unhandled.
    Api.reportBehavior(list)
}
