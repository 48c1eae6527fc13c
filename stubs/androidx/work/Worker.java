// Stand-in for androidx.work's Worker: its doWork runs on a background thread of the work manager.
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {
    public Worker(Context context, WorkerParameters params) {
        super(context, params);
    }

    public abstract ListenableWorker.a_2 doWork();
}
