// Stand-in for androidx.work's ListenableWorker, the base of every worker.
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker {
    public ListenableWorker(Context context, WorkerParameters params) {
    }

    /**
     * The result of a worker's run.
     */
    public static class a_2 {
        private a_2() {
        }

        /** Success. */
        public static a_2 c() {
            return new a_2();
        }
    }
}
