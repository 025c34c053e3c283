/*
 * Handles the owner's start and stop events and ignores all others. On start it reconnects the
 * notification bus, reloads the library, restores the player to full volume and starts an
 * unread-count refresh. On stop it writes the player session to disk and stops the notification
 * bus.
 */
package app.ui.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.star2936.guava3291.state.Library
import app.star2936.guava3291.state.NotificationBus
import app.star2936.guava3291.state.PlayerManager
import app.star2936.guava3291.state.PlayerSession
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MainLifecycleObserver : LifecycleEventObserver {
    @OptIn(DelicateCoroutinesApi::class)
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                NotificationBus.resetAndReconnect()
                Library.load()
                PlayerManager.player.volume = 1.0f
                // GlobalScope runs the refresh on the IO pool, and stopping this owner does not
                // cancel it.
                GlobalScope.launch(Dispatchers.IO, block = NotificationsRefresh())
            }
            Lifecycle.Event.ON_STOP -> {
                PlayerSession.saveToDisk()
                NotificationBus.stop()
            }
            else -> {}
        }
    }
}
