// Stand-in for Firebase JobDispatcher: it hands each job to its driver.
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher {
    private final g_2 driver;

    public FirebaseJobDispatcher(g_2 driver) {
        this.driver = driver;
    }

    /** A new job builder. */
    public n.b_2 a() {
        return new n.b_2();
    }

    /** Schedules the job. */
    public void a(n job) {
        driver.schedule(job);
    }
}
