// Stand-in for JobDispatcher's retry strategy.
package com.firebase.jobdispatcher;

public class x {
    public static final x e = new x();
}
