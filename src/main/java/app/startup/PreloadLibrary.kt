/*
 * Calls Library.load and then AppPreloader.preload, in that order, without suspending.
 */
package app.startup

import app.star2936.guava3291.state.AppPreloader
import app.star2936.guava3291.state.Library
import kotlinx.coroutines.CoroutineScope

fun CoroutineScope.PreloadLibrary() {
    Library.load()
    AppPreloader.preload()
}
