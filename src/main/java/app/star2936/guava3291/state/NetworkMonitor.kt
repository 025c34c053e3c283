/*
 * Tracks the device's default network and publishes two flags, offline and cellular, as read-only
 * StateFlows. init must run first: it obtains the ConnectivityManager and registers one callback
 * that sends every network event into update. It then calls update once, so the flags reflect the
 * current network before any callback fires.
 */
package app.star2936.guava3291.state

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Exposes network state as StateFlows.
 */
object NetworkMonitor {
    /**
     * Starts false, so until init runs and capabilities are read, collectors see the device as
     * online.
     */
    private val _isOffline = MutableStateFlow(false)
    val isOffline: StateFlow<Boolean> = _isOffline.asStateFlow()

    private val _isCellular = MutableStateFlow(false)
    val isCellular: StateFlow<Boolean> = _isCellular.asStateFlow()

    private var cm: ConnectivityManager? = null
    private var callback: ConnectivityManager.NetworkCallback? = null

    fun init(context: Context) {
        // The application context is used so the singleton does not keep a reference to an
        // Activity.
        cm = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val cb = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = update()
            override fun onLost(network: Network) = update()
            override fun onUnavailable() = update()
            override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) = update()
        }
        callback = cb
        try {
            cm?.registerDefaultNetworkCallback(cb)
        } catch (_: Exception) { }
        update()
    }

    private fun update() {
        // No active network (or none with capabilities) counts as offline.
        val active = cm?.getNetworkCapabilities(cm?.activeNetwork)
        // Online means only that the active network advertises the internet capability; validation
        // is not checked.
        val hasInternet = active?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        _isOffline.value = !hasInternet
        _isCellular.value = active?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
    }
}
