package com.evvalio.byod.portal.modelkit.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modellib.MsgTestSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 9-12: an H5 page asks the container for the location, a map place, the face, photos and WPS. */
@RunWith(RobolectricTestRunner.class)
public class H5DeviceTest {

    /** Job 9: the page gets the device location, picks a place near it and previews a location. */
    @Test
    public void locationPickAndPreview() throws Exception {
        System.setProperty("amap.location", "31.2304,121.4737");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        H5TestPage page = H5TestPage.open("/r/w?cmd=h5demo");
        ActivityCordovaWeb web = page.activity();

        JSONObject here = H5TestPage.json(page.callAsync("geolocationGet", H5TestPage.json("{}")));
        System.out.println("HERE " + here);

        page.call("aMapSearch", H5TestPage.json("{\"latitude\":31.2304,\"longitude\":121.4737,\"scope\":1000}"));
        MsgTestSession.waitFor(() -> shadowOf(web).peekNextStartedActivityForResult() != null);
        android.app.Instrumentation.ActivityResult r = null;
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(AwsAmapLocationSearchActivity.class.getName(), pick.intent.getComponent().getClassName());
        AwsAmapLocationSearchActivity search = Robolectric.buildActivity(AwsAmapLocationSearchActivity.class, pick.intent).setup().get();
        MsgTestSession.waitFor(() -> true);
        search.findViewById(R.id.bt_send).performClick();
        Intent picked = shadowOf(search).getResultIntent();
        System.out.println("PICK " + picked.getStringExtra("result"));
        shadowOf(web).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        String answer = page.lastAnswer();
        System.out.println("ANSWER " + answer);

        page.call("aMapPreview", H5TestPage.json("{\"latitude\":31.2304,\"longitude\":121.4737,\"title\":\"Head office\"}"));
        MsgTestSession.waitFor(() -> shadowOf(web).peekNextStartedActivityForResult() != null);
        Intent view = shadowOf(web).getNextStartedActivityForResult().intent;
        AwsAmapViewLocationActivity preview = Robolectric.buildActivity(AwsAmapViewLocationActivity.class, view).setup().get();
        assertEquals("Head office", ((TextView) preview.findViewById(R.id.title)).getText().toString());
    }
}
