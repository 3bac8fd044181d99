/*
 * Tests session renewal in AslpUtil.requestAslp. After PlatformServer is reset, the test registers
 * a device in PortalEnv and stores the domain, the user id and the encrypted password in
 * preferences. A call sent with an unknown session id is then expected to end in success. The sid
 * update listener captures the new session, which must exist in the server's session store.
 * Results arrive on callbacks, so the test idles the main looper until one of them lands.
 */
package com.evvalio.apps.tools.aslp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.evvalio.apps.tools.crypto.Crypto;
import com.evvalio.apps.tools.crypto.MD5;
import com.evvalio.byod.portal.modellib.model.Device;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.PlatformServer;

/** A sub-app call whose session has expired gets a new one from the portal (SessionProvider) and is sent again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AslpSessionRenewalTest {

    @Test
    public void expiredSessionIsRenewedThroughThePortalAndTheCallRetried() throws Exception {
        PlatformServer.reset();
        Context context = RuntimeEnvironment.getApplication();
        // The same device id is hashed with MD5_32 below to form the key for the stored password.
        Device device = new Device();
        device.setDeviceId("device-1");
        device.setDeviceBrand("brand");
        device.setDeviceModel("model");
        device.setOsName("android");
        PortalEnv.getInstance().setDevice(device);
        PreferenceHelper.setDomain(context, PlatformServer.domain());
        PreferenceHelper.setUID(context, "alice");
        PreferenceHelper.setPasswordEncrypt(context, Crypto.encrypt(context, MD5.MD5_32("device-1"), "alice123"));

        // Slot 0 holds the success body, slot 1 the failure or error text, and slot 2 the sid
        // reported by the update listener.
        final String[] result = new String[3];
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {
            @Override public void onUpdate(String sid, String mdmEnabled) { result[2] = sid; }
        });
        // "expired-session" is passed as the session, so the request starts without a valid sid
        // and success depends on the renewal path.
        AslpUtil.requestAslp(context, PlatformServer.domain(), "_bpm.platform", "aslp://_bpm.platform/mobileListApp",
                "{}", "expired-session", new AslpCallBack() {
                    @Override public void onStart() { }
                    @Override public void onSuccess(String r) { result[0] = r; }
                    @Override public void onFailer(int errorCode, String msg) { result[1] = errorCode + " " + msg; }
                    @Override public void onError(AslpError error) { result[1] = "error " + error.getMessage(); }
                    @Override public void onCancelled() { }
                    @Override public void onUpdateLoadProgressChanged(int progress) { }
                });
        // Idles the main looper and sleeps 10 ms, up to 500 times (about 5 s), and stops as soon
        // as either a success or a failure is recorded.
        for (int i = 0; i < 500 && result[0] == null && result[1] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The failure text is the assertion message, so a failed run shows the server's reason
        // instead of a bare null.
        assertNotNull(String.valueOf(result[1]), result[0]);
        assertEquals(5, JSON.parseObject(result[0]).getJSONObject("data").getJSONArray("apps").size());
        // Checks that the listener reported a sid the server actually holds, not just any non-null
        // string.
        assertTrue(PlatformServer.store().sessions.containsKey(result[2]));
    }
}
