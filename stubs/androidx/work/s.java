// Stand-in for androidx.work's WorkManager: enqueued work runs at once, one request at a time, on
// a background thread. Nothing is kept across restarts and there are no constraints or retries.
package androidx.work;

import android.app.ActivityThread;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class s {
    private static final String TAG = "WorkManager";
    private static final s instance = new s();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static s a() {
        return instance;
    }

    /** Begins a chain with this work. */
    public Continuation a(m work) {
        return new Continuation(work);
    }

    public class Continuation {
        private final m work;

        Continuation(m work) {
            this.work = work;
        }

        /** Enqueues the work. */
        public void a() {
            executor.execute(() -> {
                try {
                    work.workerClass.getConstructor(android.content.Context.class, WorkerParameters.class)
                            .newInstance(ActivityThread.currentApplication(), new WorkerParameters()).doWork();
                } catch (ReflectiveOperationException e) {
                    Log.e(TAG, "Cannot run " + work.workerClass.getName(), e);
                }
            });
        }
    }
}
