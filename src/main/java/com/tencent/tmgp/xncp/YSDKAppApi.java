/*
 * Connects the YSDK platform SDK to the Cocos2d-x JavaScript layer through static helpers: login
 * and account-switch dialogs, anti-addiction prompts, and lookups of goods icons and descriptions.
 * A successful login flows from the SDK's login record into a user-info query, whose result is
 * built into a JSON string and evaluated as cc.jsb.yybLoginCallback on the GL thread. Logout calls
 * the SDK, tells the script layer, and then calls AppActivity.instance.doSdiInitEnd("-1"). The
 * shared static state is the platform value wxOrQQ and the busy flag for anti-addiction prompts;
 * sActivityRef and sShowView must be assigned before the methods that use them run.
 */
package com.tencent.tmgp.xncp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class YSDKAppApi {
    // 业务接口
    public static int wxOrQQ;
    // 注册各种回调listener

    public static UserListener sUserListener;
    public static AntiAddictListener sAntiAddictListener;
    public static AntiRegisterWindowCloseListener sRegisterWindowCloseListener;
    public static PayListener sPayListener;
    public static BuglyListener sBuglyListener;
    /**
     * True while an anti-addiction dialog or popup is on screen. executeInstruction returns early
     * for types 1 to 3 while it is set, and each prompt's close handler clears it through
     * changeExecuteState(false).
     */
    public static boolean mAntiAddictExecuteState;
    /**
     * A weak reference keeps this class from holding an Activity alive. executeInstruction builds
     * every dialog and popup from it, so it must point to a live Activity before an anti-addiction
     * instruction arrives.
     */
    public static WeakReference<Activity> sActivityRef;
    public static final String TAG = "YSDK_APP_API:";
    /**
     * Shows toast messages for the login, logout and account-switch paths, so it must be non-null
     * before any of them run.
     */
    public static IShowView sShowView;

    static {
        // Starts as the WeChat platform value and stays that way until userLoginSuc overwrites it
        // with the platform from the login record.
        wxOrQQ = ePlatform.WX.val();
    }

    private static void changeExecuteState(boolean state) {
        mAntiAddictExecuteState = state;
    }

    public static String execute(int methodId, int paramId, String param) {
        throw new IllegalArgumentException("not support type:" + methodId);
    }


    /**
     * Posts to the UI thread because Android dialogs must be built there, and this method may be
     * called from another thread. If keeping the local account makes switchUser(false) return
     * false, the user is logged out. If taking the launched account makes switchUser(true) return
     * false, the current login record goes through userLoginSuc.
     */
    public static void choseUserToLogin() {
        AppUtils.getCurActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(AppUtils.getCurActivity());
                builder.setTitle("异账号提示");
                builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");
                builder.setPositiveButton("本地账号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sShowView.showToastTips("选择使用本地账号");
                        boolean wakeupPlatformSucc = YSDKApi.switchUser(false);
                        if (!wakeupPlatformSucc) {
                            userLogout();
                        }
                    }
                });
                builder.setNeutralButton("拉起账号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sShowView.showToastTips("选择使用拉起账号");
                        boolean wakeupPlatformSucc = YSDKApi.switchUser(true);
                        if (!wakeupPlatformSucc) {
                            userLoginSuc();
                        }
                    }
                });
                builder.show();
            }
        });
    }
    /**
     * Type 1 shows an information dialog, type 2 shows a dialog that logs out when acknowledged,
     * and type 3 shows a web popup. Any other type returns at once. The instruction is reported to
     * the SDK only after a prompt is shown, so an instruction dropped by the busy check is not
     * reported either. For example, a type 2 that arrives while a type 1 dialog is open is ignored
     * and not reported.
     */
    public static void executeInstruction(AntiAddictRet ret) {
        switch (ret.type) {
            case 1: {
                // The flag is set before the dialog is built so that a second instruction arriving
                // meanwhile is dropped. Only the button handler clears it, and
                // setCancelable(false) means the dialog cannot close any other way.
                if (mAntiAddictExecuteState) return;
                mAntiAddictExecuteState = true;

                AlertDialog.Builder builder = new AlertDialog.Builder(sActivityRef.get());
                builder.setTitle(ret.title);
                builder.setMessage(ret.content);
                builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        changeExecuteState(false);
                    }
                });
                //对话框外点击无效
                builder.setCancelable(false);
                builder.show();
            }
            break;
            case 2: {
                // Same one-prompt-at-a-time guard as type 1, but here acknowledging also logs the
                // user out before the flag is cleared.
                if (mAntiAddictExecuteState) return;
                mAntiAddictExecuteState = true;

                AlertDialog.Builder builder = new AlertDialog.Builder(sActivityRef.get());
                builder.setTitle(ret.title);
                builder.setMessage(ret.content);
                builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        userLogout();
                        changeExecuteState(false);
                    }
                });
                //对话框外点击无效
                builder.setCancelable(false);
                builder.show();
            }
            break;
            case 3: {
                if (mAntiAddictExecuteState) return;
                mAntiAddictExecuteState = true;

                // Copied into a final local so the close listener can read it later. A modal value
                // of 1 makes closing the popup also log the user out.
                final int modal = ret.modal;
                View popupView = View.inflate(sActivityRef.get(), R.layout.pop_window_web_layout, null);

                final WebView webView = popupView.findViewById(R.id.pop_window_webview);
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                //覆盖WebView默认使用第三方或系统默认浏览器打开网页的行为，使网页在当前WebView中显示
                webView.setWebViewClient(new WebViewClient());
                // JavaScript is enabled and a plain WebViewClient is installed before loading, so
                // the page runs scripts and its links stay inside this popup.
                webView.loadUrl(ret.url);

                // The popup uses a fixed size of 1000 by 1000 pixels, whatever the screen size.
                final PopupWindow popupWindow = new PopupWindow(popupView, 1000, 1000);

                //点击弹出框外边不关闭弹出框
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(false);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());

                Button closeBtn = popupView.findViewById(R.id.pop_window_close);
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (modal == 1) {
                            userLogout();
                        }
                        // The popup is dismissed and the busy flag cleared only after the optional
                        // logout, so a new instruction cannot open a prompt while logout is still
                        // starting.
                        popupWindow.dismiss();
                        changeExecuteState(false);
                    }
                });
                // The popup is anchored to its own view and centered with no offset.
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
            }
            break;
            default:
                return;
        }
        // 游戏内疲劳反馈信息
        YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
    }

    /**
     * Maps a goods id to a mipmap icon. Each short id and its 10000-offset counterpart share an
     * icon; for example 42 and 10042 both give jpq. Any id not listed, such as 500, gives 0.
     */
    public static Integer getGoodsIconRes(int goodsId) {
        Integer res = R.mipmap.dou;
        if (goodsId == 1 || goodsId == 2 || goodsId == 3 || goodsId == 4 || goodsId == 31
                || goodsId == 10001 || goodsId == 10002 || goodsId == 10003 || goodsId == 10004) {
            res = R.mipmap.dou;
        } else if (goodsId == 41 || goodsId == 42
                || goodsId == 10041 || goodsId == 10042) {
            res = R.mipmap.jpq;
        } else if (goodsId == 10101 || goodsId == 101) {
            res = R.mipmap.dou;
        } else if (goodsId == 10201 || goodsId == 201) {
            res = R.mipmap.week;
        } else if (goodsId == 10401 || goodsId == 401) {
            res = R.mipmap.dou;
        } else if (goodsId == 10701 || goodsId == 701 || goodsId == 702) {
            res = R.mipmap.month;
        } else if (goodsId == 10009 || goodsId == 10010 || goodsId == 10011 || goodsId == 10012
                || goodsId == 9 || goodsId == 10 || goodsId == 11 || goodsId == 12) {
            res = R.mipmap.diamond;
        } else if (goodsId == 81 || goodsId == 82 || goodsId == 83
                || goodsId == 84 || goodsId == 85 || goodsId == 10081 || goodsId == 10082
                || goodsId == 10083 || goodsId == 10084 || goodsId == 10085) {
            res = R.mipmap.cwk;
        } else {
            res = 0;
        }

        return res;
    }

    /**
     * Returns six space-separated fields: 1, the goods id, the item name twice, a numeric field,
     * and 1. For example, 31 gives "1 31 6万豆 6万豆 60 1", the same text as 2 apart from the id. An
     * unknown id keeps the default "-1 0 0 0 0 0".
     */
    public static String getGoodsInfo(int goodsId) {
        String goodsInfo = "-1 0 0 0 0 0";
        if (goodsId == 1 || goodsId == 10001) {
            goodsInfo = "1 " + goodsId + " 3万豆 3万豆 30 1";
        } else if (goodsId == 2 || goodsId == 31 || goodsId == 10002) {
            goodsInfo = "1 " + goodsId + " 6万豆 6万豆 60 1";
        } else if (goodsId == 3 || goodsId == 10003) {
            goodsInfo = "1 " + goodsId + " 9万豆 9万豆 80 1";
        } else if (goodsId == 4 || goodsId == 10004) {
            goodsInfo = "1 " + goodsId + " 20万豆 20万豆 180 1";
        } else if (goodsId == 41 || goodsId == 10041) {
            goodsInfo = "1 " + goodsId + " 130次记牌器 130次记牌器 60 1";
        } else if (goodsId == 42 || goodsId == 10042) {
            goodsInfo = "1 " + goodsId + " 400次记牌器 400次记牌器 180 1";
        } else if (goodsId == 10101 || goodsId == 101) {
            goodsInfo = "1 " + goodsId + " 首充礼包 首充礼包 30 1";
        } else if (goodsId == 10201 || goodsId == 201) {
            goodsInfo = "1 " + goodsId + " 周卡礼包 周卡礼包 120 1";
        } else if (goodsId == 10401 || goodsId == 401) {
            goodsInfo = "1 " + goodsId + " 破产礼包 破产礼包 60 1";
        } else if (goodsId == 10701 || goodsId == 701 || goodsId == 702) {
            goodsInfo = "1 " + goodsId + " 月卡礼包 月卡礼包 400 1";
        } else if (goodsId == 9 || goodsId == 10009) {
            goodsInfo = "1 " + goodsId + " 30颗钻石 30颗钻石 30 1";
        } else if (goodsId == 10 || goodsId == 10010) {
            goodsInfo = "1 " + goodsId + " 60颗钻石 60颗钻石 60 1";
        } else if (goodsId == 11 || goodsId == 10011) {
            goodsInfo = "1 " + goodsId + " 80颗钻石 80颗钻石 80 1";
        } else if (goodsId == 12 || goodsId == 10012) {
            goodsInfo = "1 " + goodsId + " 180颗钻石 180颗钻石 180 1";
        } else if (goodsId == 81 || goodsId == 10081) {
            goodsInfo = "1 " + goodsId + " 畅玩卡1天 畅玩卡1天 99 1";
        } else if (goodsId == 82 || goodsId == 10082) {
            goodsInfo = "1 " + goodsId + " 畅玩卡3天 畅玩卡3天 269 1";
        } else if (goodsId == 83 || goodsId == 10083) {
            goodsInfo = "1 " + goodsId + " 畅玩卡7天 畅玩卡7天 500 1";
        } else if (goodsId == 84 || goodsId == 10084) {
            goodsInfo = "1 " + goodsId + " 畅玩卡30天 畅玩卡30天 1680 1";
        } else if (goodsId == 85 || goodsId == 10085) {
            goodsInfo = "1 " + goodsId + " 畅玩卡90天 畅玩卡90天 3280 1";
        }

        return goodsInfo;
    }

    /**
     * The dialog cannot be cancelled, so the user must pick QQ or WeChat. Each button starts the
     * YSDK login for that platform and then shows a toast.
     */
    public static void showLoginDialog() {
        AppUtils.getCurActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(AppUtils.getCurActivity());
                builder.setTitle("选择登陆方式");
                builder.setPositiveButton("QQ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        YSDKApi.login(ePlatform.QQ);
                        sShowView.showToastTips("选择使用QQ登陆");
                    }
                });
                builder.setNeutralButton("微信登陆", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        YSDKApi.login(ePlatform.WX);
                        sShowView.showToastTips("选择使用微信登陆");
                    }
                });
                //对话框外点击无效
                builder.setCancelable(false);
                builder.show();
            }
        });
    }

    /**
     * A nonzero ret in the login record counts as a failure: a toast is shown, the error is
     * logged, and the user is logged out. Otherwise the user-info query runs asynchronously, while
     * wxOrQQ and the success toast are set at once, before its callback fires.
     */
    public static void userLoginSuc() {
        // 获取登录态
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        if (ret.ret != 0) {
            sShowView.showToastTips("登陆异常，请重试!");
            Log.d(TAG, "UserLogin error!!!");
            userLogout();
            return;
        }

        YSDKApi.queryUserInfo(ePlatform.getEnum(ret.platform), new UserRelationListener() {
            @Override
            public void OnRelationNotify(UserRelationRet userRelationRet) {
                final StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("{");
                stringBuilder.append("\"flag\":").append(userRelationRet.flag).append(",");
                stringBuilder.append("\"platform\":").append(userRelationRet.platform).append(",");
                // The script callback is sent only when at least one person is returned. An empty
                // or null list means the JavaScript side never hears of this login.
                if (null != userRelationRet.persons && userRelationRet.persons.size() > 0) {
                    PersonInfo personInfo = userRelationRet.persons.firstElement();
                    // Only the nickname goes through JSONObject.quote, which escapes quotes and
                    // control characters. The other values are placed between literal quotes as
                    // they are.
                    stringBuilder.append("\"nick_name\":").append(JSONObject.quote(personInfo.nickName)).append(",");
                    stringBuilder.append("\"open_id\":\"").append(personInfo.openId).append("\"").append(",");
                    stringBuilder.append("\"userId\":\"").append(personInfo.userId).append("\"").append(",");
                    stringBuilder.append("\"accessToken\":\"").append(ret.getAccessToken()).append("\"").append(",");
                    stringBuilder.append("\"gender\":\"").append(personInfo.gender).append("\"").append(",");
                    stringBuilder.append("\"picture_large\":\"").append(personInfo.pictureLarge).append("\"");
                    stringBuilder.append("}");
                    // 转义后放入JS单引号字符串，避免昵称等内容破坏脚本
                    String jsArg = stringBuilder.toString().replace("\\", "\\\\").replace("'", "\\'")
                            .replace("\n", "\\n").replace("\r", "\\r");
                    final String callfunc = "cc.jsb.yybLoginCallback('" + jsArg + "')";
                    // Queued onto the Cocos2d-x GL thread, because evaluating JavaScript through
                    // the bridge has to happen on the thread that runs the script engine.
                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(callfunc);
                        }
                    });

                }
            }
        });

        // Taken from the local login record, not from the query callback, so it is updated even if
        // that callback never arrives.
        wxOrQQ = ret.platform;

        sShowView.showToastTips("登录成功!");
    }

    /**
     * Reached from a failed login, a failed account switch, type 2 anti-addiction prompts, and
     * modal type 3 popups. It logs out of the SDK first and then queues the script notification.
     */
    public static void userLogout() {
        // 调用退出接口
        YSDKApi.logout();
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.jsb.yybLoginOut()");
            }
        });

        // Runs right after the script notification is queued, so the call may happen before that
        // script executes on the GL thread. AppActivity.instance must be non-null here.
        AppActivity.instance.doSdiInitEnd("-1");
    }
}
