/*
 * Requests the permissions passed in its "permissions" extra as soon as it is created, and reports
 * the outcome to the listener that PermissUts stored. On the result it ignores grantResults and
 * rechecks which of the asked permissions are still missing. It then finishes and calls
 * permissionGranted with the asked list, or permissionDenied with the missing ones. When
 * PermissUts.showTip is set, a denial first shows a dialog built from PermissUts.tipInfo that
 * cannot be cancelled. Each of its buttons finishes and reports the denial; the positive one first
 * opens this app's settings page.
 */
package com.privovo.permiss.uts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

public class PermissActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra("permissions"), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String[] asked = getIntent().getStringArrayExtra("permissions");
        final String[] denied = PermissUts.missing(this, asked);
        final PermissionListener listener = PermissUts.listener;
        if (denied.length == 0) {
            finish();
            // asked holds only the permissions that were missing when PermissUts started this
            // activity, not the caller's full array.
            listener.permissionGranted(asked);
            return;
        }
        if (!PermissUts.showTip) {
            finish();
            listener.permissionDenied(denied);
            return;
        }
        PermissUts.TipInfo tipInfo = PermissUts.tipInfo;
        new AlertDialog.Builder(this)
                .setTitle(tipInfo.title)
                .setMessage(tipInfo.content)
                .setCancelable(false)
                .setNegativeButton(tipInfo.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        listener.permissionDenied(denied);
                    }
                })
                .setPositiveButton(tipInfo.ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null)));
                        finish();
                        listener.permissionDenied(denied);
                    }
                })
                .show();
    }
}
