// Stand-in for JobDispatcher's trigger: an execution window, in seconds from scheduling. The job
// starts as the window opens, so its end is never reached.
package com.firebase.jobdispatcher;

public class y {
    final int start;

    private y(int start) {
        this.start = start;
    }

    public static y a(int start, int end) {
        return new y(start);
    }
}
