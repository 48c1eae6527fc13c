/*
 * Logs whether an active network is connected, as a job with no background work.
 */
package com.ixlaren.connectivity;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.firebase.jobdispatcher.JobService;

/**
 * Logs whether the device is online when the job runs.
 */
public class ConnectivityJob extends JobService {
    private static final String TAG = ConnectivityJob.class.getSimpleName();

    @Override
    public boolean onStartJob(String tag) {
        NetworkInfo network = getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        Log.i(TAG, tag + ": online " + (network != null && network.isConnected()));
        // False reports the job finished on return.
        return false;
    }
}
