// Stand-in for the QuickSDK channel SDK (sign-in, billing, exit), which no registry here serves; see README.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {

    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    // The stand-in bills nothing: every order comes back unpaid.
    public void pay(Activity activity, final OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        Log.i(QuickSDK.TAG, "pay " + orderInfo + " role " + gameRoleInfo);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                QuickSDK.getInstance().payNotifier.onFailed("-1", "unpaid", orderInfo.getCpOrderID());
            }
        });
    }
}
