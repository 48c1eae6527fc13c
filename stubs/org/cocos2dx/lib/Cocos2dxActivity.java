// Stand-in for the Cocos2d-x engine's activity. There is no engine and so no GL thread here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Queues the task on the app's main thread, where the engine would queue it on its GL thread.
     */
    public void runOnGLThread(Runnable task) {
        mainHandler.post(task);
    }
}
