/*
 * Gives NetworkStatus the application context at start-up, so any screen can check connectivity.
 */
package com.solnevan.whatsappweb;

import android.app.Application;

import com.solnevan.whatsappweb.network.NetworkStatus;

public class WhatsWebApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        NetworkStatus.init(this);
    }
}
