// Stand-in for the YSDK sign-in and anti-addiction SDK, which cannot be had here.
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int type;
    public String title;
    public String content;
    public int modal;
    public String url;
}
