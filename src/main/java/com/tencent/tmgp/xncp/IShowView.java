/*
 * Lets code show a short tip without depending on AppActivity, which implements it.
 */
package com.tencent.tmgp.xncp;

public interface IShowView {
    void showToastTips(String tips);
}
