// Stand-in for JobDispatcher's trigger: an execution window, in seconds from scheduling. The job
// starts as the window opens, so its end is never reached.
package com.firebase.jobdispatcher;

public class Trigger {
    final int start;

    private Trigger(int start) {
        this.start = start;
    }

    public static Trigger executionWindow(int start, int end) {
        return new Trigger(start);
    }
}
