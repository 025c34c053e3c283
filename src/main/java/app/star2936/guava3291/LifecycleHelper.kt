package app.star2936.guava3291

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * Registers observers on the process lifecycle, so ON_START / ON_STOP follow the app coming to and
 * leaving the foreground.
 */
object LifecycleHelper {
    fun register(observer: LifecycleObserver) {
        ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
    }
}
