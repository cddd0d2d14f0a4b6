/*
 * Turns each connectivity broadcast into one up-or-down flag and passes it to whatever listener
 * the static field holds at that moment; with no listener set, the broadcast is simply dropped.
 */
package com.meldavio.artificialintelligence.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registered by MyApplication for CONNECTIVITY_ACTION; tells the one listener set through
 * MyApplication.setConnectivityListener whether a network is up.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Static, so the app holds a single listener: setting a new one replaces the previous screen's
     * listener rather than adding to it.
     */
    public static ConnectivityListener connectivityListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means no network, and a connection still being set up already
        // counts as up.
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        if (connectivityListener != null) {
            connectivityListener.onConnectivityChanged(isConnected);
        }
    }

    public interface ConnectivityListener {
        void onConnectivityChanged(boolean isConnected);
    }
}
