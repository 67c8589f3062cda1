// Stand-in for the QuickSDK channel SDK (sign-in, billing, exit), which no registry here serves; see README.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {

    private static final User instance = new User();

    public static User getInstance() {
        return instance;
    }

    // Signs in a new account of the stand-in's own.
    public void login(Activity activity) {
        final UserInfo userInfo = newAccount();
        Log.i(QuickSDK.TAG, "login " + userInfo);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                QuickSDK.getInstance().loginNotifier.onSuccess(userInfo);
            }
        });
    }

    public void logout(Activity activity) {
        Log.i(QuickSDK.TAG, "logout");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                QuickSDK.getInstance().logoutNotifier.onSuccess();
            }
        });
    }

    // Plays the account switch that the real SDK offers in its own menu.
    public void switchAccount(Activity activity) {
        final UserInfo userInfo = newAccount();
        Log.i(QuickSDK.TAG, "switchAccount " + userInfo);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                QuickSDK.getInstance().switchAccountNotifier.onSuccess(userInfo);
            }
        });
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreate) {
        Log.i(QuickSDK.TAG, "setGameRoleInfo " + gameRoleInfo + " create=" + isCreate);
    }

    private UserInfo newAccount() {
        return new UserInfo(UUID.randomUUID().toString(), UUID.randomUUID().toString());
    }
}
