/*
 * Tells whether the active network is connected, using a context that init stores once.
 */
package com.solnevan.whatsappweb.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatus {

    /**
     * Null until init runs, so calling isConnected before that throws NullPointerException.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, as in tests after goOffline, info is null and the result is
        // false.
        return info != null && info.isConnected();
    }
}
