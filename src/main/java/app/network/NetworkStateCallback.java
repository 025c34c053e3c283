/*
 * Relays Android connectivity callbacks to a listener through MethodHandleSet.onNetworkChanged. A
 * network that becomes available is reported with true, and one that is lost with false. The
 * callback keeps no state beyond that listener.
 */
package app.network;

import android.net.ConnectivityManager;
import android.net.Network;

import connectivity.MethodHandleSet;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final MethodHandleSet listener;

    public NetworkStateCallback(MethodHandleSet listener) {
        this.listener = listener;
    }

    @Override
    public void onAvailable(Network network) {
        MethodHandleSet.onNetworkChanged(this.listener, network, true);
    }

    @Override
    public void onLost(Network network) {
        MethodHandleSet.onNetworkChanged(this.listener, network, false);
    }
}
