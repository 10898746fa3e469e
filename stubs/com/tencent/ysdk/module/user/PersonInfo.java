// Stand-in for the YSDK sign-in and anti-addiction SDK, which cannot be had here.
package com.tencent.ysdk.module.user;

public class PersonInfo {
    public String nickName;
    public String openId;
    public String userId;
    public String gender;
    public String pictureLarge;
}
