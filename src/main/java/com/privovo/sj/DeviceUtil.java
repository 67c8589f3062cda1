/*
 * Builds a device identifier string by trying telephony IDs first, then the Wi-Fi MAC address, and
 * finally the literal "unknown". A lazily created singleton can also hold an activity behind a
 * weak reference, but the static identifier lookup never uses it.
 */
package com.privovo.sj;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

public class DeviceUtil {


    /**
     * The holder class is initialized on the first getInstance call, and that initialization
     * creates the single instance.
     */
    private static class DeviceUtilSingletonHolder {
        public static final DeviceUtil instance = new DeviceUtil();
    }
    public static DeviceUtil getInstance() {
        return DeviceUtil.DeviceUtilSingletonHolder.instance;
    }

    private WeakReference< Activity> activity;
    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }
    private Activity getActivity() {
        return this.activity.get();
    }

    /**
     * Returns the first non-empty value among the device ID, the subscriber ID and the MAC
     * address. If the phone-state permission is missing, the telephony calls throw
     * SecurityException, which is printed, and the MAC step is tried next.
     */
    public static String getDeviceID(Context context) {

        String deviceId ;
        TelephonyManager telephonyManager = (TelephonyManager) context .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            deviceId = telephonyManager.getDeviceId();
            if (!TextUtils.isEmpty(deviceId))return deviceId ;
            deviceId = telephonyManager.getSubscriberId();
            if (!TextUtils.isEmpty(deviceId)) return deviceId ;
        } catch (SecurityException e) {
            e.printStackTrace();
        }
		deviceId = getMacAddress(context);
        if (!TextUtils.isEmpty(deviceId)) return deviceId ;
		return "unknown";
	}

    private static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext() .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String mac = info.getMacAddress();
        // The platform's fixed placeholder address is mapped to null, so getDeviceID treats it
        // like an empty value and moves on.
        return "02:00:00:00:00:00".equals(mac) ? null : mac;
    }
}
