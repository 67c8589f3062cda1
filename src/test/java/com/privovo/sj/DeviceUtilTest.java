/*
 * Checks, under Robolectric, the order in which DeviceUtil.getDeviceID picks an identifier: the
 * device ID, then the subscriber ID, then the Wi-Fi MAC address, then "unknown". Each step removes
 * the source that won the step before, using shadows of the telephony and Wi-Fi managers. An empty
 * device ID is passed over like a null one, and the MAC 02:00:00:00:00:00 counts as absent.
 */
package com.privovo.sj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {

    @Test
    public void deviceIdFallsBackFromTelephonyToSubscriberToMacToUnknown() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        phone.setDeviceId("imei-1");
        phone.setSubscriberId("imsi-1");
        shadowOf(wifi.getConnectionInfo()).setMacAddress("aa:bb:cc:dd:ee:ff");
        assertEquals("imei-1", DeviceUtil.getDeviceID(app));
        phone.setDeviceId("");
        assertEquals("imsi-1", DeviceUtil.getDeviceID(app));
        phone.setSubscriberId(null);
        assertEquals("aa:bb:cc:dd:ee:ff", DeviceUtil.getDeviceID(app));
        shadowOf(wifi.getConnectionInfo()).setMacAddress(null);
        assertEquals("unknown", DeviceUtil.getDeviceID(app));
        shadowOf(wifi.getConnectionInfo()).setMacAddress("02:00:00:00:00:00");
        assertEquals("unknown", DeviceUtil.getDeviceID(app));
        phone.setDeviceId("imei-1");
        // With phone-state access withdrawn, the restored device ID is passed over and the MAC
        // wins, even though both permissions were granted at the start.
        phone.setReadPhoneStatePermission(false);
        shadowOf(wifi.getConnectionInfo()).setMacAddress("aa:bb:cc:dd:ee:ff");
        assertEquals("aa:bb:cc:dd:ee:ff", DeviceUtil.getDeviceID(app));
    }
}
