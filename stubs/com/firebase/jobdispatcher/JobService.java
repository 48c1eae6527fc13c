// Stand-in for JobDispatcher's JobService: turns the start of the service into onStartJob with
// the job's tag, and stops the service once the job reports that it is done.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    static final String EXTRA_TAG = "tag";

    /**
     * Returns true while work goes on in the background, false when the job is done.
     */
    public abstract boolean onStartJob(String tag);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!onStartJob(intent.getStringExtra(EXTRA_TAG))) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
