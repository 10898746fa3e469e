package com.tencent.tmgp.xncp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.PersonInfo;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: Android starts AppActivity with a QQ account on the device. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startSetsTheBridgeAndRegistersTheListeners() {
        PersonInfo person = new PersonInfo();
        person.nickName = "player";
        person.openId = "qq-open-id";
        YSDKApi.ACCOUNTS.put(ePlatform.QQ, person);

        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertSame(activity, YSDKAppApi.sActivityRef.get());
        assertSame(activity, YSDKAppApi.sShowView);
        assertNotNull(YSDKApi.userListener);
        assertSame(YSDKAppApi.sUserListener, YSDKApi.userListener);
        assertSame(YSDKAppApi.sAntiAddictListener, YSDKApi.antiAddictListener);
        assertNotNull(Cocos2dxGLSurfaceView.getInstance());
    }
}
