// Stand-in for JobDispatcher's driver: once a job's window opens it starts the job's service, as
// Android starts services, with the job's tag.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class GooglePlayDriver {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext();
    }

    void schedule(Job job) {
        Intent start = new Intent(context, job.service).putExtra(JobService.EXTRA_TAG, job.tag);
        handler.postDelayed(() -> context.startService(start), job.window.start * 1000L);
    }
}
