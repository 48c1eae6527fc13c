// Stand-in for the Cocos2d-x bridge into the game's script engine. There is no script engine here.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = Cocos2dxJavascriptJavaBridge.class.getSimpleName();

    /**
     * Logs the script the game would evaluate, so a run can read what the game receives.
     */
    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
