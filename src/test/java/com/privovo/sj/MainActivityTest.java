/*
 * Drives MainActivity under Robolectric and checks its effects through the ShadowWebView, dialogs,
 * toasts and the QuickSDK stub's log. start() grants or withholds the permissions before setup,
 * which chooses between two paths: one inits the SDK and loads the page, the other goes through
 * PermissActivity. Page calls go through bridge(), sdkLog() counts stub calls by prefix, and
 * idle() runs posted work before each assert.
 */
package com.privovo.sj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;

import com.privovo.permiss.uts.PermissActivity;
import com.quicksdk.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Granting all four before setup lets start(true) init the SDK; with none granted, the
     * activity asks for three of them.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_WIFI_STATE};
    /**
     * Single-quoted role report; the role test derives its variants from it by text replace.
     */
    private static final String ROLE = "{'type':'create','serverID':3,'serverName':'s3','roleID':'r7','roleName':'Li','roleLevel':12}";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Permissions must be granted before setup(), which runs create, start and resume, since the
     * activity decides its path during those steps.
     */
    private void start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /**
     * Runs each main-looper task that is due now; delayed tasks stay queued, which the payment
     * test relies on.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowWebView web() {
        return shadowOf((WebView) activity.findViewById(R.id.Sj_WebView));
    }

    // The object that the page calls as S9SDK.
    private MainActivity bridge() {
        return (MainActivity) web().getJavascriptInterface("S9SDK");
    }

    /**
     * Calls login as the page would, then returns the last script the activity ran in the WebView,
     * which is the registerSDKLogin call.
     */
    private String login() {
        bridge().showSDKLoginView();
        idle();
        return web().getLastEvaluatedJavascript();
    }

    /**
     * Matching by prefix means sdkLog("login") counts the stub's sign-ins and skips "logout"
     * lines.
     */
    private static List<String> sdkLog(String prefix) {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickSDK")) {
            if (item.msg.startsWith(prefix)) calls.add(item.msg);
        }
        return calls;
    }

    @Test
    public void startWithPermissionsLoadsTheGamePage() {
        start(true);
        assertEquals(activity.Url + "&platype=451", web().getLastLoadedUrl());
        assertTrue(web().getLastLoadedUrl().startsWith("https://game.example/dzAndroid/login.php?v="));
        assertEquals(activity, bridge());
        assertTrue(((WebView) activity.findViewById(R.id.Sj_WebView)).getSettings().getJavaScriptEnabled());
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        assertTrue((lp.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, lp.layoutInDisplayCutoutMode);
        // Exactly one init line: the SDK is initialised once during a granted start.
        assertEquals(1, sdkLog("init").size());
    }

    /**
     * start(false) makes the activity start PermissActivity, and building it from that intent
     * makes its onCreate request the extra's permissions. Robolectric gives no answer, so the
     * result callback is called by hand.
     */
    private AlertDialog denyPermissions() {
        start(false);
        Intent request = shadowOf(activity).getNextStartedActivity();
        PermissActivity permiss = Robolectric.buildActivity(PermissActivity.class, request).setup().get();
        String[] asked = shadowOf(permiss).getLastRequestedPermission().requestedPermissions;
        assertEquals(3, asked.length);
        // These grant results decide nothing: the callback rechecks each permission itself, and
        // none was granted.
        permiss.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("帮助", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("当前应用缺少必要权限。"));
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("设置", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        return dialog;
    }

    @Test
    public void deniedPermissionsShowTheTipAndCancelTellsThePlayer() {
        AlertDialog dialog = denyPermissions();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancel reports the denial, so the activity shows this toast and neither inits the SDK
        // nor loads the page.
        assertEquals("请允许游戏必要权限！", ShadowToast.getTextOfLatestToast());
        assertTrue(sdkLog("init").isEmpty());
        assertNull(web().getLastLoadedUrl());
    }

    @Test
    public void settingsButtonOpensThisAppsSettingsPage() {
        denyPermissions().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.privovo.sj", settings.getDataString());
        assertEquals("请允许游戏必要权限！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginBeforeInitInitsAgain() {
        start(false);
        // Permissions were denied, so no init ran; a login request at this point is expected to
        // load the page, not reach the stub's login.
        bridge().showSDKLoginView();
        idle();
        assertEquals(activity.Url + "&platype=451", web().getLastLoadedUrl());
        assertTrue(sdkLog("login").isEmpty());
    }

    @Test
    public void loginHandsTheSessionToThePage() {
        start(true);
        String session = login();
        String deviceId = DeviceUtil.getDeviceID(activity);
        // The script joins uid, token and device ID with commas; the stub makes uid and token from
        // random UUIDs, each 36 hex or dash characters.
        assertTrue(session, session.matches("javascript:registerSDKLogin\\('[-0-9a-f]{36},[-0-9a-f]{36}," + deviceId + "'\\)"));
        // A second request gives the same script without a second stub login.
        assertEquals(session, login());
        assertEquals(1, sdkLog("login").size());
    }

    @Test
    public void logoutClearsTheSessionAndReloads() {
        start(true);
        String first = login();
        bridge().logout();
        idle();
        assertEquals(1, web().getReloadInvocations());
        // Logout drops the session, so this login asks the stub again and gets new UUIDs.
        assertNotEquals(first, login());
        assertEquals(2, sdkLog("login").size());
    }

    @Test
    public void accountSwitchReloadsWithTheNewUser() {
        start(true);
        login();
        User.getInstance().switchAccount(activity);
        idle();
        assertTrue(web().getReloadInvocations() > 0);
        // A log line reads "switchAccount uid=U, token=T"; splitting on "uid=" or ", " gives
        // ["switchAccount ", U, "token=T"], so index 1 is U.
        String uid = sdkLog("switchAccount").get(0).split("uid=|, ")[1];
        assertTrue(login().contains(uid));
    }

    @Test
    public void roleReportsKeepTheFirstCreationTime() {
        start(true);
        bridge().upWebKit(ROLE);
        // Read after the first report, which is a create. The levelup report must reuse this time,
        // and the report without roleLevel makes no setGameRoleInfo call, hence two lines.
        String createTime = new GamePreferences(activity).getCreateTime();
        bridge().upWebKit(ROLE.replace("create", "levelup"));
        bridge().upWebKit(ROLE.replace("'roleLevel':12", ""));
        List<String> reports = sdkLog("setGameRoleInfo");
        assertEquals(2, reports.size());
        assertTrue(reports.get(0), reports.get(0).contains("serverID=3, serverName=s3, gameRoleID=r7, gameRoleName=Li, gameUserLevel=12"));
        assertTrue(reports.get(0).contains("roleCreateTime=" + createTime + ","));
        assertTrue(reports.get(0).endsWith("create=true"));
        assertTrue(reports.get(1).contains("roleCreateTime=" + createTime + ","));
        assertTrue(reports.get(1).endsWith("create=false"));
    }

    @Test
    public void payReachesTheSdkAndComesBackUnpaid() {
        start(true);
        String order = "{'productId':'p1','productName':'Gold','productDesc':'60 gold','price':6,'ratio':10,"
                + "'serverId':'3','serverName':'s3','roleId':'r7','roleName':'Li','roleLevel':'12','vip':'2',"
                + "'orderID':'o-42','extension':'x'}";
        bridge().pay(order);
        bridge().pay(order.replace("'orderID':'o-42',", ""));
        List<String> payments = sdkLog("pay");
        assertEquals(1, payments.size());
        // Mapping: orderID becomes cpOrderID, productId becomes goodsID and extension becomes
        // extrasParams; with price 6 and ratio 10, count is 6000. The order without orderID makes
        // no pay call.
        assertTrue(payments.get(0), payments.get(0).contains("{cpOrderID=o-42, goodsID=p1, goodsName=Gold, goodsDesc=60 gold, count=6000, amount=6.0, price=6.0, extrasParams=x}"));
        assertTrue(payments.get(0).contains("gameRoleID=r7"));
        // The stub answers pay with onFailed, and the activity leaves a delayed task; idling two
        // seconds runs it, so nothing is left due.
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void exitBackKeyAndBackPressedAskBeforeLeaving() {
        start(true);
        bridge().exit();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        ShadowAlertDialog.reset();
        // Both halves of a Back press are sent; the reset() before them makes sure the dialog
        // checked next is a new one.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.reset();
        activity.onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void lifecycleIsHandedToTheSdkAndTheWebView() {
        start(true);
        ShadowWebView web = web();
        controller.pause().stop().restart().resume().newIntent(new Intent()).pause().stop().destroy();
        assertTrue(web.wasOnPauseCalled());
        assertTrue(web.wasOnResumeCalled());
        assertTrue(web.wasDestroyCalled());
        List<String> calls = new ArrayList<>();
        // Keeping only the first word drops the intent printed after onNewIntent; the list opens
        // with the create, start and resume from setup().
        for (String call : sdkLog("on")) calls.add(call.split(" ")[0]);
        assertEquals(List.of("onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onStart",
                "onResume", "onNewIntent", "onPause", "onStop", "onDestroy"), calls);
    }
}
