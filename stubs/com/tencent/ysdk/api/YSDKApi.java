// Stand-in for the YSDK sign-in and anti-addiction SDK, which cannot be had here. It signs in
// against the accounts held on the device, kept in memory in ACCOUNTS, which the start or a test
// fills; it sends nothing over the network.
package com.tencent.ysdk.api;

import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class YSDKApi {
    public static final String TAG = "YSDK";
    /** The accounts signed in on the device, one for each platform. */
    public static final Map<ePlatform, PersonInfo> ACCOUNTS = new HashMap<ePlatform, PersonInfo>();
    public static UserListener userListener;
    public static AntiAddictListener antiAddictListener;
    private static UserLoginRet record;

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void login(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.platform = platform.val();
        record = null;
        if (ACCOUNTS.containsKey(platform)) {
            ret.ret = 0;
            ret.accessToken = UUID.randomUUID().toString();
            record = ret;
        }
        if (userListener != null) {
            UserLoginRet copy = new UserLoginRet();
            copyRecord(ret, copy);
            userListener.OnLoginNotify(copy);
        }
    }

    public static void getLoginRecord(UserLoginRet ret) {
        if (record != null) {
            copyRecord(record, ret);
        } else {
            ret.ret = 1;
        }
    }

    private static void copyRecord(UserLoginRet from, UserLoginRet to) {
        to.ret = from.ret;
        to.platform = from.platform;
        to.accessToken = from.accessToken;
    }

    public static void queryUserInfo(ePlatform platform, UserRelationListener listener) {
        UserRelationRet ret = new UserRelationRet();
        ret.flag = 0;
        ret.platform = platform.val();
        PersonInfo person = ACCOUNTS.get(platform);
        if (person != null) {
            ret.persons.add(person);
        }
        listener.OnRelationNotify(ret);
    }

    public static boolean switchUser(boolean useLaunchedAccount) {
        return record != null;
    }

    public static void logout() {
        record = null;
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        Log.d(TAG, "reportAntiAddictExecute type=" + ret.type + " title=" + ret.title + " time=" + time);
    }
}
