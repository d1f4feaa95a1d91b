/*
 * Asks the connectivity service through App's context, so it needs App.onCreate to have run.
 * Returns true when there is no active network or that network is not connected.
 */
package com.example.onlinestudy.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.onlinestudy.App;

public class NetworkUtils {

    public static boolean isNetworkUnavailable() {
        ConnectivityManager manager = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network == null || !network.isConnected();
    }
}
