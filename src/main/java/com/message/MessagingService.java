/*
 * Receives Firebase Cloud Messaging callbacks. A message with a data payload enqueues a one-time
 * Worker through WorkManager, and a notification payload is only logged. A refreshed token goes to
 * Wrapper.setFCMToken, so Wrapper.getFCMToken returns the current value.
 */
package com.message;

import android.util.Log;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixlaren.Wrapper;

public class MessagingService extends FirebaseMessagingService {

    private static final String TAG = MessagingService.class.getSimpleName();

    private void forwardToken(String token) {
        Wrapper.setFCMToken(token);

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            // The work goes to WorkManager rather than running here, so it can outlive this
            // callback. The no-argument getInstance requires WorkManager to be initialised
            // already.
            scheduleWork();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Called when the messaging token is refreshed.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);

        forwardToken(token);
    }

    private void scheduleWork() {
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(Worker.class).build();
        WorkManager.getInstance().beginWith(work).enqueue();
    }
}
