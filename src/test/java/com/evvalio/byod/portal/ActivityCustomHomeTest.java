/*
 * Runs one login end to end. PlatformServer's seed gets a tabConfig, and the login screen is
 * filled in and submitted. ActivityHome is built from the intent the login starts; it must finish
 * at once and start ActivityCustomHome. The custom home is then checked for tab names, visibility,
 * icons and the unread badge, and, after switching to the web tab, for the page it loaded. next
 * links the steps by polling for the next started activity and stops early when a toast appears.
 */
package com.evvalio.byod.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.byod.portal.modelkit.widget.TabIndicatorItemView;
import com.evvalio.byod.portal.modellib.db.MessageDao;
import com.evvalio.byod.portal.modellib.model.MessageModel;
import com.evvalio.byod.portal.ui.fragment.CustomTabFragment;
import com.evvalio.byod.portal.ui.login.LoginAwsActivity;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.PlatformServer;

/** Custom home: a server whose login answer carries a tab config sends the user from the login
 * screen through ActivityHome to ActivityCustomHome, which builds its tabs from the config; a web tab shows its
 * page with the current session, and the message tab carries the unread count. Tabs without icon URLs show the
 * bundled icon of their kind. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCustomHomeTest {

    /**
     * Up to 500 rounds of idle plus a 10 ms sleep. A toast ends the wait early, and its text
     * becomes the failure message.
     */
    private static Intent next(android.app.Activity from) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 500 && next == null && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            next = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("toast: " + ShadowToast.getTextOfLatestToast(), next);
        return next;
    }

    /**
     * Takes the icon as the first child of the tab's first child and returns the resource id its
     * drawable was created from, so it can be compared with R.drawable constants.
     */
    private static int icon(TabIndicatorItemView tab) {
        ImageView icon = (ImageView) ((ViewGroup) tab.getChildAt(0)).getChildAt(0);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * Builds one tab entry from a name and a url. AWS_MSG and AWS_SETTING select the message and
     * settings tabs, and the third entry is a web page.
     */
    private static JSONObject tab(String name, String url) {
        JSONObject t = new JSONObject();
        t.put("name", name);
        t.put("url", url);
        return t;
    }

    @Test
    public void tabConfigOfTheServerOpensTheCustomHome() throws Exception {
        PlatformServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        // A set Android id and granted phone and storage permissions let the login read the device
        // identity without permission prompts.
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceHelper.setDomain(app, PlatformServer.domain());
        PreferenceHelper.setYinsi(app, true);
        // The page url carries sid=old, and the web tab must replace it with the current session
        // id.
        String page = PlatformServer.domain() + "/r/w?cmd=portal.page&sid=old";
        JSONArray tabs = new JSONArray();
        tabs.add(tab("Messages", "AWS_MSG"));
        tabs.add(tab("Portal", page));
        tabs.add(tab("Me", "AWS_SETTING"));
        // tabConfig is stored as a JSON string inside loginConfig, not as an array.
        PlatformServer.store().seed.getJSONObject("loginConfig").put("tabConfig", tabs.toJSONString());

        LoginAwsActivity login = Robolectric.buildActivity(LoginAwsActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txtAccount)).setText("alice");
        ((EditText) login.findViewById(R.id.txtPwd)).setText("alice123");
        login.findViewById(R.id.next_btn).performClick();
        Intent toHome = next(login);
        // a system message arrived unread before the home opens
        MessageModel unread = new MessageModel();
        unread.setId("m-unread");
        unread.setMsgStatus(2);
        unread.setMsgContent("Leave request");
        unread.setAppId("com.evvalio.apps.processcenter.android");
        unread.setMsgTime(new java.util.Date());
        MessageDao.getInstance(app).insertMessage(unread);
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class, toHome).setup().get();
        // ActivityHome finishing during setup shows that it only forwards to the custom home once
        // a tab config is present.
        assertTrue(home.isFinishing());
        Intent custom = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityCustomHome.class.getName(), custom.getComponent().getClassName());

        final ActivityCustomHome screen = Robolectric.buildActivity(ActivityCustomHome.class, custom).setup().get();
        TabIndicatorItemView one = (TabIndicatorItemView) screen.findViewById(R.id.action_one);
        TabIndicatorItemView two = (TabIndicatorItemView) screen.findViewById(R.id.action_two);
        assertEquals("Messages", one.getName());
        assertEquals("Portal", two.getName());
        // There are three configured tabs, so the third slot is visible and the fourth is gone.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.action_three).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.action_four).getVisibility());
        assertTrue(one.isSelected());
        // tabs without icon URLs show the bundled icon of their kind, the selected one in its selected form
        assertEquals(R.drawable.tab_speech_select, icon(one));
        assertEquals(R.drawable.tab_home_unselect, icon(two));
        assertEquals(R.drawable.tab_more_unselect1, icon((TabIndicatorItemView) screen.findViewById(R.id.action_three)));

        // the message tab carries the unread count
        assertTrue(one.isRemindVisible());
        assertEquals("1", one.getRemindText());

        // Clicking the web tab moves the selection and icons, then shows the CustomTabFragment
        // with its title and WebView.
        two.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(two.isSelected());
        assertEquals(R.drawable.tab_speech_unselect, icon(one));
        assertEquals(R.drawable.tab_home_select, icon(two));
        View body = screen.findViewById(R.id.custom_tab_web);
        assertNotNull(body);
        assertEquals("Portal", ((TextView) screen.findViewById(R.id.custom_tab_title)).getText().toString());
        String loaded = shadowOf((WebView) body).getLastLoadedUrl();
        // The loaded url is the configured one with only the sid value replaced by the current
        // session.
        assertEquals(page.replace("sid=old", "sid=" + PortalEnv.getInstance().getSid()), loaded);
        assertTrue(screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CustomTabFragment && f.isVisible()));
    }
}
