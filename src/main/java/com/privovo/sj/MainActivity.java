/*
 * Hosts a full-screen WebView game page and bridges it to a game SDK for login, logout, account
 * switching, role reports, payment and exit. Startup requests permissions, then initializes the
 * SDK, and the page loads only when the init notifier succeeds and posts message 2. Page scripts
 * call the S9SDK bridge methods. Login results flow back through registerSDKLogin as a
 * "uid,token,deviceId" string. The notifier callbacks and the bridge methods share initFlag,
 * loginFlag, uid, token and deviceId, and several callbacks post message 1 to hide the system bars
 * again.
 */
package com.privovo.sj;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.privovo.permiss.uts.PermissUts;
import com.privovo.permiss.uts.PermissionListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    private  String   token;
    private  String  uid;
    private  String  deviceId;
    /**
     * The timestamp is read once when the activity object is built, so each instance requests a
     * distinct URL.
     */
    public  final String  Url= "https://game.example/dzAndroid/login.php?v="+System.currentTimeMillis() ;
    public   final String  plaType = "451";
    private  SJWebView webView;
    /**
     * Holds the role creation time in epoch seconds as text. It stays null until upWebKit has run,
     * and pay reads it from this field.
     */
    private  String createTime;
    private GamePreferences mGamePreferences;
    /**
     * Set to true only when an SDK login delivers a user. It decides whether showSDKLoginView
     * replays the stored session or opens the SDK login.
     */
    private  boolean loginFlag;

    /**
     * Set only by the init notifier. While it is false, showSDKLoginView runs SDK init again
     * instead of logging in.
     */
    private  boolean initFlag;

    private String  defaultTitle  = "帮助";
    private String  defaultContent  = "当前应用缺少必要权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。";
    private String  defaultCancel  = "取消";
    private  String  defaultEnsure  = "设置";

    /**
     * These permissions are requested at startup, and the SDK is initialized only after they are
     * granted.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private final String TAG = "ZZZ" ;
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and the view are looked up by resource name at runtime. If activity_main or
        // Sj_WebView is renamed, getIdentifier returns 0 and the lookup fails.
        this.setContentView(getResources().getIdentifier("activity_main", "layout", getPackageName()));
        // On Android 9 and later, the content extends into the display cutout on the short edges.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.
                    LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.getWindow().setAttributes(lp);
        }
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.navigationBarStatusBar();
        this.webView = findViewById(getResources().getIdentifier("Sj_WebView", "id", getPackageName()));
        // Page scripts can reach this activity under the name S9SDK, but only its
        // @JavascriptInterface methods are callable.
        this.webView.addJavascriptInterface(this, "S9SDK");
        this.mGamePreferences  = new GamePreferences(this);
        // The SDK's onCreate runs here, while SDK init waits for the permission callback below.
        Sdk.getInstance().onCreate(this);

        PermissUts.TipInfo tipInfo = new PermissUts.TipInfo(defaultTitle, defaultContent, defaultCancel, defaultEnsure);
        // If permissions are denied, only a toast is shown. The SDK then stays uninitialized and
        // the game page is never loaded.
        PermissUts.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permission) {
                sdkInit();
            }

            @Override
            public void permissionDenied(String[] permission) {
                Toast.makeText(MainActivity.this, "请允许游戏必要权限！", Toast.LENGTH_SHORT).show();
            }
        },permissions,true,tipInfo);
    }

    private void loadWebView() {
        // For example, this yields the base URL followed by "?v=<millis>&platype=451".
        this.webView.loadUrl( Url + "&platype=" + plaType );
    }

    /**
     * Landscape mode and the notifiers are set before init so that the init result reaches the
     * InitNotifier registered below.
     */
    private void sdkInit() {
        QuickSDK.getInstance().setIsLandScape(true);
        initQkNotifiers();
        Sdk.getInstance().init(this,"YOUR_PRODUCT_CODE","YOUR_PRODUCT_KEY");
    }
    // 1: hide the system bars again, 2: load the game page
    private final Handler MyHandle = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
               case  1 :
                   navigationBarStatusBar();
                   break;
                case  2 :
                 loadWebView();
                break;
            }
        }
    };

    /**
     * Registers one notifier per SDK event through chained setters. Apart from initialization,
     * these callbacks are the only code that changes initFlag, loginFlag, uid and token.
     */
    private void initQkNotifiers() {
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {  Log.i(TAG, "初始化成功");
                // initFlag is set before message 2 is posted, so the page's first showSDKLoginView
                // call finds init done and does not re-initialize.
                initFlag = true;
                Message message =  Message.obtain();
                message.what = 2;
                MyHandle.sendMessage(message);


            }
            @Override
            public void onFailed(String code, String msg) {
                Log.e(TAG, "初始化失败:" + code);
                initFlag = false;
            }
        }).setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.e(TAG, "登录成功");
                // If the user is null, the session and flags stay unchanged and the page receives
                // no registerSDKLogin call.
                if (userInfo != null) {
                    uid = userInfo.getUID();
                    token = userInfo.getToken();
                    try {
                        // If the lookup throws, deviceId keeps its previous value. That value is
                        // null on the first login and then appears as "null" in the session
                        // string.
                        deviceId = DeviceUtil.getDeviceID(MainActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loginFlag = true;
                    // For example, uid "u1", token "t9" and deviceId "abc" give "u1,t9,abc", which
                    // is passed as a quoted argument to the page function.
                    String session = uid + "," + token + "," + deviceId;
                    webView.evaluateJavascript("javascript:registerSDKLogin('" + session + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) { }
                    });
                    // After 2000 ms, message 1 hides the system bars again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Message message =  Message.obtain();
                            message.what = 1;
                            MyHandle.sendMessage(message);
                        }
                    }, 2000);

                }
            }
            @Override
            public void onCancel() {
                loginFlag = false;
            }
            @Override
            public void onFailed(String msg, String msgDetail) {
                loginFlag = false;
            }

        }).setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                // This only acts when a login is active. It clears uid and token and reloads the
                // page, but deviceId is kept.
                if(loginFlag){
                    loginFlag = false;
                    Log.e(TAG,"---- 注销账号");
                    uid="";
                    token="";
                    webView.reload();
                }
            }
            @Override
            public void onFailed(String code, String msg) {

            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.e(TAG, "切换账号---------------------");
                // An active session is dropped and the page reloaded, then the new user's uid and
                // token are stored and the page reloaded again. A switch while logged in therefore
                // reloads twice, and deviceId keeps its earlier value.
                if(loginFlag){
                    loginFlag = false;
                    Log.e(TAG, "---- 注销账号");
                    uid="";
                    token="";
                    webView.reload();
                }
                if (userInfo != null) {
                    uid = userInfo.getUID();
                    token = userInfo.getToken();
                    loginFlag = true;
                }
                webView.reload();
            }

            @Override
            public void onFailed(String code, String msg) {

            }

            @Override
            public void onCancel() {

            }
        }).setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                // Every payment outcome posts message 1 after a delay to hide the bars again: 3000
                // ms on success and 2000 ms on failure or cancel.
                Log.i(TAG, "支付成功，sdkOrderID:" + sdkOrderID+",cpOrderID:"+cpOrderID);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Message message =  Message.obtain();
                        message.what = 1;
                        MyHandle.sendMessage(message);
                    }
                }, 3000);
            }
            @Override
            public void onFailed(String code, String msg, String cpOrderID) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Message message =  Message.obtain();
                        message.what = 1;
                        MyHandle.sendMessage(message);
                    }
                }, 2000);
            }


            @Override
            public void onCancel(String cpOrderID) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Message message =  Message.obtain();
                        message.what = 1;
                        MyHandle.sendMessage(message);
                    }
                }, 2000);
            }
        }).setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // An exit confirmed through the SDK's own dialog finishes the activity and ends
                // the process.
                MainActivity.this.finish();
                System.exit(0);

            }
            @Override
            public void onFailed(String code, String msg) {
            }
        });
    }
    public void navigationBarStatusBar() {
        // Above API level 29, the bars are hidden through WindowInsetsController. Older versions
        // use the immersive-sticky visibility flags instead. In both cases a swipe brings the bars
        // back temporarily.
        if (Build.VERSION.SDK_INT > 29) {
            WindowInsetsController windowInsetsController = this.getWindow().getInsetsController();
            if (windowInsetsController != null) {
                windowInsetsController.hide(WindowInsets.Type.statusBars());
                windowInsetsController.hide(WindowInsets.Type.systemBars());
                windowInsetsController.hide(WindowInsets.Type.navigationBars());
                windowInsetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            this.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
       // The WebView is resumed and paused together with the activity, and the SDK receives the
       // same lifecycle calls.
       webView.onResume();
        Sdk.getInstance().onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        Sdk.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Teardown runs in this order: blank the page, drop its history, detach the view from
            // its parent, then destroy it. Nulling the field makes the check above skip a second
            // teardown.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        Sdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets screens opened by the SDK receive what they asked for.
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        this.showExitDia();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed here only when the WebView has history. Otherwise super.onKeyDown
        // passes it on to onBackPressed, so in both cases the exit prompt appears instead of page
        // navigation.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if(webView.canGoBack()) {
                this.showExitDia();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public void showExitDia(){
        // When the SDK supplies its own exit dialog, exit is delegated to it and finishes in the
        // ExitNotifier. Otherwise a local dialog does the same finish and process exit.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(this);
        }else{
            new AlertDialog.Builder(this)
                    .setMessage("确定退出？")
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                        }
                    })

                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MainActivity.this.finish();
                            System.exit(0);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .show();
        }
    }
    @JavascriptInterface
    public void showSDKLoginView() { Log.e(TAG, "js主动调用登录");
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (initFlag) {
                    if (loginFlag) {
                        String session = uid + "," + token+"," + deviceId;
                        webView.evaluateJavascript("javascript:registerSDKLogin('" + session + "')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) { }
                        });
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Message message =  Message.obtain();
                                message.what = 1;
                                MyHandle.sendMessage(message);

                            }
                        }, 2000);
                    }else {
                        User.getInstance().login(MainActivity.this);
                    }
                } else {
                 sdkInit();
                }
            }
        });
    }

    @JavascriptInterface
    public void logout() {
        // The logout result reaches the LogoutNotifier, which clears the session only if loginFlag
        // was set.
        User.getInstance().logout(this);
    }

    @JavascriptInterface
    public void exit() {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.showExitDia();

            }
        });
    }

    @JavascriptInterface
    public void upWebKit (String data) {
        Log.e(TAG, "上报角信息-----------》" + data);
        // The creation time is stored on the first report and reused by every later report and
        // payment. For example, a first report at 90500 ms since the epoch stores "90".
        if ("unknown".equals(mGamePreferences.getCreateTime())) {
            mGamePreferences.setCreateTime(  (System.currentTimeMillis()/1000L) + "");
        }
        createTime = mGamePreferences.getCreateTime();
        Log.e(TAG, "创角时间============== " + createTime);

        try {
            // The keys type, serverID, serverName, roleID, roleName and roleLevel must all be
            // present with matching types. Otherwise a JSONException is printed and nothing is
            // reported to the SDK.
            JSONObject jsonObject = new JSONObject(data);
            String type = jsonObject.getString("type");
            int    serverID =  jsonObject .getInt("serverID");
            String serverName = jsonObject.getString("serverName");
            String roleID = jsonObject .getString("roleID");
            String roleName = jsonObject .getString("roleName");
            int    roleLevel = jsonObject .getInt("roleLevel");
            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerID(serverID+"");
            gameRoleInfo.setServerName(serverName);
            gameRoleInfo.setGameRoleID(roleID);
            gameRoleInfo.setGameRoleName(roleName);
            gameRoleInfo.setGameUserLevel(roleLevel+"");
            // Fields the page does not send are filled with fixed values.
            gameRoleInfo.setVipLevel("0");
            gameRoleInfo.setRoleCreateTime(createTime);
            gameRoleInfo.setGameBalance("0");
            gameRoleInfo.setPartyName("无");
            gameRoleInfo.setPartyId("1100");
            gameRoleInfo.setGameRoleGender("男");
            gameRoleInfo.setGameRolePower("38");
            gameRoleInfo.setPartyRoleId("11");
            gameRoleInfo.setPartyRoleName("无");
            gameRoleInfo.setProfessionId("38");
            gameRoleInfo.setProfession("无");
            gameRoleInfo.setFriendlist("无");

            // "create" reports with the flag set to true, while "entergame" and "levelup" report
            // with false. Any other type builds the info but sends nothing.
            switch (type) {
                case "create":
                    User.getInstance().setGameRoleInfo(this, gameRoleInfo, true);
                    break;
                case "entergame":
                case "levelup":
                    User.getInstance().setGameRoleInfo(this, gameRoleInfo, false);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void pay (String data){
        Log.e(TAG, "支付-----------》" + data);
        try {
            // Every listed key, ratio included, must be present. A single missing or mistyped key
            // throws JSONException, so no payment starts.
            JSONObject jsonObject = new JSONObject(data);
            String productId = jsonObject .getString("productId");
            String productName = jsonObject .getString("productName");
            String productDesc = jsonObject.getString("productDesc");
            int     price = jsonObject.getInt ("price");
            int     ratio = jsonObject.getInt ("ratio");
            String  serverId = jsonObject.getString ("serverId");
            String  serverName = jsonObject.getString ("serverName");
            String   roleId = jsonObject.getString ("roleId");
            String  roleName = jsonObject.getString ("roleName");
            String   roleLevel = jsonObject.getString ("roleLevel");
            String  vip = jsonObject.getString ("vip");
            String  orderID = jsonObject.getString ("orderID");
            String  extension = jsonObject.getString ("extension");
            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerID(serverId);
            gameRoleInfo.setServerName(serverName);
            gameRoleInfo.setGameRoleID(roleId);
            gameRoleInfo.setGameRoleName(roleName);
            gameRoleInfo.setGameUserLevel(roleLevel);
            // This is null if upWebKit has not yet run in this activity instance.
            gameRoleInfo.setRoleCreateTime(createTime);
            gameRoleInfo.setVipLevel(vip);
            gameRoleInfo.setPartyName("无");

            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setCpOrderID(orderID);
            orderInfo.setGoodsID(productId);
            orderInfo.setGoodsName(productName);
            orderInfo.setGoodsDesc(productDesc);
            // For example, price 6 gives count 6000, amount 6 and price 6.
            orderInfo.setCount(price*1000);
            orderInfo.setAmount(price);
            orderInfo.setPrice(price);
            orderInfo.setExtrasParams(extension);

            // The payment result arrives at the PayNotifier, which hides the bars again after a
            // delay.
            Payment.getInstance().pay(this,orderInfo,gameRoleInfo);

         } catch (JSONException e) {
            e.printStackTrace();
        }



    }


}
