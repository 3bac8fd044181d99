package com.evvalio.byod.portal.modellib.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.receiver.ReceiverAdmin;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.PlatformServer;

/** MDM policy sync of a logged-in device against the platform server (ConfigUpdateUtil.requestPolicy). */
@RunWith(RobolectricTestRunner.class)
public class PolicySyncTest {

    private Application app;

    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Before
    public void logInWithActiveDeviceAdmin() throws Exception {
        PlatformServer.reset();
        app = RuntimeEnvironment.getApplication();
        PreferenceHelper.setDeviceId(app, "6c1f0e9a8b7d6c5e4f3a2b1c0d9e8f7a6b5c4d3e");
        PortalEnv.getInstance().setDevice(MyApplication.getInstance().getDevice());
        final boolean[] ok = {false};
        AwsClient.login(app, PlatformServer.domain(), "alice", "alice123", new AwsClient.LoginCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                ok[0] = true;
            }

            @Override
            public void onError(AslpError error) {
            }
        });
        await(() -> ok[0]);
        assertTrue(ok[0]);
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, ReceiverAdmin.class));
    }

    private static JSONObject policy(String id, String name, long lastModified) {
        JSONObject p = new JSONObject();
        p.put("id", id);
        p.put("name", name);
        p.put("version", 1);
        p.put("lastModified", lastModified);
        p.put("url", "/r/df?id=" + id);
        return p;
    }

    @Test
    public void aPolicyNoLongerAssignedIsRemovedAndReported() throws Exception {
        // the device holds the profile of policy "old"; the server now assigns only "wifi"
        File oldProfile = new File(app.getFilesDir(), "old.mobileconfig");
        assertTrue(oldProfile.createNewFile());
        JSONObject stored = policy("p-old", "old", 1);
        stored.put("sdPath", app.getFilesDir().getAbsolutePath() + "//old.mobileconfig");
        JSONArray storedList = new JSONArray();
        storedList.add(stored);
        PreferenceHelper.setPolicies(app, storedList.toJSONString());
        PlatformServer.store().list("policies").add(policy("p-wifi", "wifi", 2));

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigUpdateUtil.requestPolicy(screen);
        JSONArray reports = PlatformServer.store().list("policyReports");
        await(() -> !reports.isEmpty());

        assertFalse(oldProfile.exists());
        assertEquals(1, reports.size());
        assertEquals("p-old", reports.getJSONObject(0).getString("policyId"));
        assertEquals("uninstalled", reports.getJSONObject(0).getString("state"));
        assertFalse(PreferenceHelper.isMdmUpdate(app));
    }

    @Test
    public void withoutAnActiveDeviceAdminNothingIsRequested() throws Exception {
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        dpm.removeActiveAdmin(new ComponentName(app, ReceiverAdmin.class));
        PreferenceHelper.setMdmUpdate(app, true);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigUpdateUtil.requestPolicy(screen);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(PreferenceHelper.isMdmUpdate(app));
    }
}
