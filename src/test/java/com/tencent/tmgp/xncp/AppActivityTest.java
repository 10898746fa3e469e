/*
 * Robolectric tests that drive AppActivity and YSDKAppApi through the stubbed SDK and engine.
 * Before each test, start resets the static SDK state, adds one QQ account and builds the
 * activity, so that onCreate registers the listeners. Tests answer dialogs by clicking buttons on
 * the latest ShadowAlertDialog. They read the results from the scripts logged by the JS bridge
 * stub, the stub login record, the toasts and the report lines under YSDKApi.TAG. Work is posted
 * to the main looper, so tests call idle after each action.
 */
package com.tencent.tmgp.xncp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import android.widget.PopupWindow;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Android starts AppActivity with a QQ account on the device; the jobs run through it. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    AppActivity activity;

    @Before
    public void start() {
        // The SDK and YSDKAppApi fields are static and can outlive a single test, so they are
        // reset before the activity is built.
        YSDKApi.ACCOUNTS.clear();
        YSDKApi.logout();
        YSDKAppApi.mAntiAddictExecuteState = false;
        PersonInfo person = new PersonInfo();
        person.nickName = "小明";
        person.openId = "qq-open-id";
        YSDKApi.ACCOUNTS.put(ePlatform.QQ, person);
        // setup() runs the lifecycle through resume, so AppActivity.onCreate has registered its
        // listeners before any test body runs.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    static void idle() {
        // The stub GL view posts queued scripts to the main looper, so no script reaches the
        // bridge log until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scripts that reached the game's JS, in order. */
    static List<String> scripts() {
        // Idles first, so that scripts still queued from earlier calls are logged before the log
        // is read.
        idle();
        List<String> scripts = new ArrayList<String>();
        // The stub bridge logs each script as one message under its TAG, so every message is
        // exactly one script.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    /**
     * The stub leaves ret at 1 when it holds no record and copies 0 after a successful login, so a
     * nonzero value means there is no usable login.
     */
    static int loginRecordRet() {
        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        return record.ret;
    }

    static void click(int button) {
        // Uses the most recently created dialog; if none exists, this throws a
        // NullPointerException. The idle lets the work posted by the click handler finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void startSetsTheBridgeAndRegistersTheListeners() {
        assertSame(activity, YSDKAppApi.sActivityRef.get());
        assertSame(activity, YSDKAppApi.sShowView);
        assertNotNull(YSDKApi.userListener);
        assertSame(YSDKAppApi.sUserListener, YSDKApi.userListener);
        assertNotNull(YSDKApi.antiAddictListener);
        assertSame(YSDKAppApi.sAntiAddictListener, YSDKApi.antiAddictListener);
        // Non-null only because the stub activity creates the GL view, and doSdiInitEnd depends on
        // that view.
        assertNotNull(Cocos2dxGLSurfaceView.getInstance());
    }

    @Test
    public void qqChoiceSignsInAndHandsTheUserToTheScript() throws Exception {
        YSDKAppApi.showLoginDialog();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        // The positive choice leads to a QQ login against the account added in start; the asserts
        // on wxOrQQ and the record show this.
        click(DialogInterface.BUTTON_POSITIVE);

        String script = scripts().get(0);
        String prefix = "cc.jsb.yybLoginCallback('";
        assertTrue(script, script.startsWith(prefix) && script.endsWith("')"));
        // Drops the 25-character prefix and the closing "')" (2 characters), which leaves only the
        // JSON argument.
        JSONObject user = new JSONObject(script.substring(prefix.length(), script.length() - 2));
        assertEquals("小明", user.getString("nick_name"));
        assertEquals("qq-open-id", user.getString("open_id"));
        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        // The stub makes a random UUID token for each login, so the test compares it with the
        // record rather than with a fixed value.
        assertEquals(record.getAccessToken(), user.getString("accessToken"));
        assertEquals(ePlatform.QQ.val(), YSDKAppApi.wxOrQQ);
        assertTrue(ShadowToast.showedToast("登录成功!"));
    }

    @Test
    public void failedLoginLogsOutAndTellsTheScript() {
        // Logs in first so that a record exists; the asserts after the neutral click then show
        // that the record has been removed.
        YSDKApi.login(ePlatform.QQ);
        YSDKAppApi.showLoginDialog();
        idle();
        click(DialogInterface.BUTTON_NEUTRAL);

        assertNotEquals(0, loginRecordRet());
        List<String> scripts = scripts();
        // Logging out sends two scripts in this order: yybLoginOut, then doSdiInitEnd with -1, as
        // the last two scripts.
        assertEquals("cc.jsb.yybLoginOut()", scripts.get(scripts.size() - 2));
        assertEquals("cc.jsb.doSdiInitEnd('-1')", scripts.get(scripts.size() - 1));
    }

    @Test
    public void loginSucWithoutRecordShowsErrorAndLogsOut() {
        // start logged out, so no record exists; calling the success path anyway must show the
        // error toast and log out.
        YSDKAppApi.userLoginSuc();

        assertEquals("登陆异常，请重试!", ShadowToast.getTextOfLatestToast());
        assertTrue(scripts().contains("cc.jsb.yybLoginOut()"));
    }

    @Test
    public void differentAccountChoices() {
        YSDKApi.login(ePlatform.QQ);
        YSDKAppApi.choseUserToLogin();
        idle();
        // With a live record, the positive choice keeps the login: the record stays at 0 and no
        // logout script is sent.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, loginRecordRet());
        assertFalse(scripts().contains("cc.jsb.yybLoginOut()"));

        YSDKApi.logout();
        YSDKAppApi.choseUserToLogin();
        idle();
        // After logout there is no record, so the neutral choice shows the error toast and logs
        // out. scripts() accumulates over the whole test, but the first half has already shown
        // that no logout script existed before this point.
        click(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(ShadowToast.showedToast("登陆异常，请重试!"));
        assertTrue(scripts().contains("cc.jsb.yybLoginOut()"));
    }

    /** Sends an instruction through the registered listener, as YSDK does. */
    static void instruct(int type, int modal) {
        AntiAddictRet ret = new AntiAddictRet();
        ret.type = type;
        ret.title = "健康提示" + type;
        ret.content = "游戏时间已到";
        ret.modal = modal;
        ret.url = "https://example.com/anti";
        YSDKApi.antiAddictListener.OnAntiAddictNotify(ret);
        idle();
    }

    /**
     * Counts the calls to the stub's reportAntiAddictExecute, since each call logs one line under
     * YSDKApi.TAG.
     */
    static int reports() {
        return ShadowLog.getLogsForTag(YSDKApi.TAG).size();
    }

    @Test
    public void noticeShowsOneAtATimeAndIsReported() {
        instruct(1, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("健康提示1", shadowOf(dialog).getTitle());
        assertEquals("游戏时间已到", shadowOf(dialog).getMessage());
        assertFalse(shadowOf(dialog).isCancelable());
        // A second notice while the first is still showing neither replaces the dialog nor adds a
        // report.
        instruct(1, 0);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, reports());

        click(DialogInterface.BUTTON_POSITIVE);
        // Once the notice is acknowledged, the next one opens a new dialog and is reported again,
        // which makes the count 2.
        instruct(1, 0);
        assertNotEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, reports());
    }

    @Test
    public void logoutNoticeLogsOutOnAcknowledge() {
        // The notice is reported as soon as it is shown, but the logout happens only when it is
        // acknowledged.
        instruct(2, 0);
        assertEquals(1, reports());
        assertFalse(scripts().contains("cc.jsb.yybLoginOut()"));
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(scripts().contains("cc.jsb.yybLoginOut()"));
    }

    @Test
    public void webPopupLoadsTheUrlAndClosesByModal() {
        // The report count carries over between passes: 1 after modal 0 and 2 after modal 1, hence
        // modal + 1. Closing the popup logs out only in the modal 1 pass, so the logout script
        // must be absent after the first pass and present after the second.
        for (int modal = 0; modal <= 1; modal++) {
            instruct(3, modal);
            PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            WebView webView = popup.getContentView().findViewById(R.id.pop_window_webview);
            assertEquals("https://example.com/anti", webView.getUrl());
            assertEquals(modal + 1, reports());

            popup.getContentView().findViewById(R.id.pop_window_close).performClick();
            idle();
            assertFalse(popup.isShowing());
            assertEquals(modal == 1, scripts().contains("cc.jsb.yybLoginOut()"));
        }
    }

    @Test
    public void unknownInstructionIsIgnored() {
        // Type 4 must produce no dialog, no popup and no report.
        instruct(4, 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(activity.getApplication()).getLatestPopupWindow());
        assertEquals(0, reports());
    }
}
