package com.meldavio.artificialintelligence;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.meldavio.artificialintelligence.connection.ConnectivityReceiver;

/**
 * Keeps a static reference to itself, set in onCreate. getInstance returns null before that runs.
 */
public class MyApplication extends Application {
    public static final String TAG = MyApplication.class.getSimpleName();
    private static MyApplication instance ;


    public static synchronized MyApplication getInstance() {
        return instance;
    }

    /**
     * The listener is one static slot on ConnectivityReceiver, so each call replaces the previous
     * listener.
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityListener listener) {
        ConnectivityReceiver.connectivityListener = listener;
    }

    /**
     * Hands the slot from listener to next, unless another listener has taken it since, so that a
     * fragment that detaches gives network changes back to its activity.
     */
    public void handOnConnectivityListener(ConnectivityReceiver.ConnectivityListener listener, ConnectivityReceiver.ConnectivityListener next) {
        if (ConnectivityReceiver.connectivityListener == listener) {
            ConnectivityReceiver.connectivityListener = next;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }
}
