// Stand-in for the YSDK sign-in and anti-addiction SDK, which cannot be had here.
package com.tencent.ysdk.module.antiaddiction.listener;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

public interface AntiAddictListener {
    void OnAntiAddictNotify(AntiAddictRet ret);
}
