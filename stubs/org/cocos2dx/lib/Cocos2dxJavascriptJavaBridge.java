// Stand-in for the Cocos2d-x bridge into the game's JS: there is no script engine behind it, so
// each script is logged under TAG, where what the game's script would receive can be read.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJS";

    /**
     * Returns nothing in this stub, whereas the engine's evalString is native and returns an int.
     */
    public static void evalString(String script) {
        Log.d(TAG, script);
    }
}
