/*
 * Finds which of the given runtime permissions are not granted and, when any are, starts
 * PermissActivity with them as its "permissions" extra. The listener, tip flag and tip text go
 * into static fields that the activity reads when its result arrives, so a second request made
 * before that result replaces them. With nothing missing, the listener gets the caller's array at
 * once and no activity starts.
 */
package com.privovo.permiss.uts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissUts {

    static PermissionListener listener;
    static boolean showTip;
    static TipInfo tipInfo;

    public static class TipInfo {
        final String title;
        final String content;
        final String cancel;
        final String ensure;

        public TipInfo(String title, String content, String cancel, String ensure) {
            this.title = title;
            this.content = content;
            this.cancel = cancel;
            this.ensure = ensure;
        }
    }

    // Asks the system for the permissions not yet granted; PermissActivity takes the answer.
    public static void requestPermission(Context context, PermissionListener listener, String[] permissions, boolean showTip, TipInfo tipInfo) {
        String[] missing = missing(context, permissions);
        if (missing.length == 0) {
            listener.permissionGranted(permissions);
            return;
        }
        PermissUts.listener = listener;
        PermissUts.showTip = showTip;
        PermissUts.tipInfo = tipInfo;
        context.startActivity(new Intent(context, PermissActivity.class).putExtra("permissions", missing));
    }

    /**
     * The result keeps the input order; an empty input gives an empty array.
     */
    static String[] missing(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }
}
