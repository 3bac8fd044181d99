package com.evvalio.byod.portal.modelkit.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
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
import org.robolectric.shadows.ShadowDialog;

import server.PlatformServer;

/** The approval delegations screen of a logged-in user against the platform server. */
@RunWith(RobolectricTestRunner.class)
public class EntrustListActivityTest {

    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Before
    public void logIn() throws Exception {
        PlatformServer.reset();
        Application app = RuntimeEnvironment.getApplication();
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
    }

    @Test
    public void listsTheUsersDelegationsAndDeletesOne() throws Exception {
        JSONObject d = new JSONObject();
        d.put("id", "d1");
        d.put("applyUser", "alice");
        d.put("delegateUserId", "bob");
        d.put("delegateUserName", "Bob Li");
        d.put("beginTime", 1700000000000L);
        d.put("endTime", 1800000000000L);
        PlatformServer.store().list("delegates").add(d);

        final EntrustListActivity screen = Robolectric.buildActivity(EntrustListActivity.class).setup().get();
        await(() -> screen.adapter.getItemCount() == 1);
        assertEquals("Bob Li", screen.adapter.getDataList().get(0).getDelegateUserName());

        screen.showMenuItem(screen.adapter.getDataList().get(0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> screen.adapter.getItemCount() == 0);
        assertEquals(0, screen.adapter.getItemCount());
        assertTrue(PlatformServer.store().list("delegates").isEmpty());
    }
}
