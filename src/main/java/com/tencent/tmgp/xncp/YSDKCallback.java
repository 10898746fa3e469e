/*
 * One object takes both kinds of YSDK callback. It sends a login result to userLoginSuc or
 * userLogout by its code, and passes each anti-addiction notice unchanged to executeInstruction.
 */
package com.tencent.tmgp.xncp;

import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * Hands what YSDK reports on to YSDKAppApi: a login result and anti-addiction instructions.
 */
public class YSDKCallback implements UserListener, AntiAddictListener {
    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        // Only code 0 counts as success; any other code logs out. For example, the stub's login
        // for a platform with no account gives 1.
        if (ret.ret == 0) {
            YSDKAppApi.userLoginSuc();
        } else {
            YSDKAppApi.userLogout();
        }
    }

    @Override
    public void OnAntiAddictNotify(AntiAddictRet ret) {
        YSDKAppApi.executeInstruction(ret);
    }
}
