package connectivity;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import kotlin.jvm.functions.Function1;

/**
 * Watches the device's networks and tells the listener whether any of them is online.
 */
public final class MethodHandleSet {
    public final ConnectivityManager connectivityManager;
    public final Function1<Boolean, ?> listener;

    public MethodHandleSet(ConnectivityManager connectivityManager, Function1<Boolean, ?> listener) {
        this.connectivityManager = connectivityManager;
        this.listener = listener;
    }

    // The changed network counts with its new state; the others as their capabilities say.
    public static void onNetworkChanged(MethodHandleSet observer, Network network, boolean isOnline) {
        boolean anyOnline = false;
        for (Network each : observer.connectivityManager.getAllNetworks()) {
            NetworkCapabilities caps = observer.connectivityManager.getNetworkCapabilities(each);
            if (each.equals(network) ? isOnline : caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                anyOnline = true;
            }
        }
        observer.listener.invoke(anyOnline);
    }
}
