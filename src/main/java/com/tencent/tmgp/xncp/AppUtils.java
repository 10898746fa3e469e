/*
 * Gives other code the activity last stored in AppActivity.instance, which is null before any
 * activity is created.
 */
package com.tencent.tmgp.xncp;

import android.app.Activity;

public class AppUtils {
    public static Activity getCurActivity() {
        return AppActivity.instance;
    }
}
