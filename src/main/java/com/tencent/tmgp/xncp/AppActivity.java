/*
 * An Android activity that connects the game engine to YSDK. In onCreate it stores itself in the
 * static instance and in YSDKAppApi's weak activity reference and toast view. It then creates one
 * YSDKCallback and registers it as both the user listener and the anti-addiction listener, in
 * YSDKAppApi's fields and with YSDKApi. The game's script gets values back through doSdiInitEnd,
 * which queues a JS call on the engine's GL view. Toasts are posted to the UI thread.
 */
package com.tencent.tmgp.xncp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.ysdk.api.YSDKApi;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppActivity extends Cocos2dxActivity implements IShowView {
    public static AppActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on every creation, so the static always holds the activity created most recently.
        instance = this;
        YSDKAppApi.sActivityRef = new WeakReference<Activity>(this);
        YSDKAppApi.sShowView = this;

        // A single object fills all four listener slots, and the tests check with assertSame that
        // YSDKAppApi's fields and YSDKApi's listeners are the same instance.
        YSDKCallback callback = new YSDKCallback();
        YSDKAppApi.sUserListener = callback;
        YSDKAppApi.sAntiAddictListener = callback;
        YSDKApi.setUserListener(callback);
        YSDKApi.setAntiAddictListener(callback);
    }

    /**
     * Hands the game's script the value the SDK step ended with ("-1" after a logout).
     */
    public void doSdiInitEnd(final String value) {
        // The engine view must already exist, and super.onCreate creates it; before that,
        // getInstance would give null. The script is built by plain concatenation, so for example
        // value "-1" becomes cc.jsb.doSdiInitEnd('-1').
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.jsb.doSdiInitEnd('" + value + "')");
            }
        });
    }

    @Override
    public void showToastTips(final String tips) {
        // Toasts must be made on the UI thread, and runOnUiThread runs the task at once when the
        // caller is already on that thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppActivity.this, tips, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
