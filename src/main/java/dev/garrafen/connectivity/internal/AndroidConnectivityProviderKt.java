package dev.garrafen.connectivity.internal;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import dev.garrafen.connectivity.Connectivity;

public abstract class AndroidConnectivityProviderKt {

    /**
     * Always returns Connected; a null netCaps counts as neither Wi-Fi nor cellular and so is
     * reported as metered.
     */
    static final Connectivity.Status.Connected status(ConnectivityManager connManager, NetworkCapabilities netCaps) {
        boolean wifi;
        boolean cellular;
        if (netCaps != null) {
            wifi = netCaps.hasTransport(1);
        } else {
            wifi = false;
        }
        if (netCaps != null) {
            cellular = netCaps.hasTransport(0);
        } else {
            cellular = false;
        }
        // Metered unless on Wi-Fi without cellular and the active network isn't reported as metered.
        return new Connectivity.Status.Connected(!wifi || cellular || connManager.isActiveNetworkMetered());
    }
}
