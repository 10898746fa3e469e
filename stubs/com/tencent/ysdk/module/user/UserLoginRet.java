// Stand-in for the YSDK sign-in and anti-addiction SDK, which cannot be had here.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    /** 0 for a usable login, nonzero otherwise. */
    public int ret = 1;
    public int platform;
    public String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
