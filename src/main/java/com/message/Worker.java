/*
 * WorkManager job enqueued by MessagingService for data messages. It only logs and reports
 * success, so WorkManager marks each run finished and never retries it.
 */
package com.message;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

public class Worker extends androidx.work.Worker {
    private static final String TAG = Worker.class.getSimpleName();

    public Worker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {

        Log.d(TAG, "Performing long running task in scheduled job");
        return ListenableWorker.Result.success();
    }

}
