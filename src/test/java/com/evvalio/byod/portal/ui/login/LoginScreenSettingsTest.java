/*
 * Tests the settings reached from the login screen without logging in. setUp clears
 * AwsApplication.initialized and builds the login screen. The tests then cover three things.
 * First, the server address screen refuses an address ending in a slash but saves one without it
 * and reports the change. Second, tapping English sets language type 1, clears consent and
 * broadcasts the language. Third, checking consent stores it and starts AWSIntentService, while
 * clicking next after unchecking shows the consent tip.
 */
package com.evvalio.byod.portal.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evvalio.byod.portal.AWSIntentService;
import com.evvalio.byod.portal.AwsApplication;
import com.evvalio.byod.portal.R;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.finddreams.languagelib.MultiLanguageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings reached from the login screen: server address, language and privacy consent. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenSettingsTest {

    private Application app;
    private LoginAwsActivity login;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // initialized is a static flag, so it is cleared before every build to keep one test's run
        // from changing how the next one starts.
        AwsApplication.initialized = false;
        login = Robolectric.buildActivity(LoginAwsActivity.class).setup().get();
    }

    @Test
    public void serverSettingsAreSavedAndReportedBack() {
        login.findViewById(R.id.sensior_title).performClick();
        Intent open = shadowOf(login).getNextStartedActivity();
        assertEquals(AwsServerActivity.class.getName(), open.getComponent().getClassName());
        AwsServerActivity server = Robolectric.buildActivity(AwsServerActivity.class, open).setup().get();
        EditText address = (EditText) server.findViewById(R.id.edit_server);

        // An address with a trailing slash is refused with the tip toast, and the server screen
        // stays open.
        address.setText("https://portal.company.example/");
        server.findViewById(R.id.confirm_btn).performClick();
        assertEquals(server.getString(R.string.portal_serveraddress_tip1), ShadowToast.getTextOfLatestToast());
        assertFalse(server.isFinishing());

        address.setText("https://portal.company.example");
        server.findViewById(R.id.confirm_btn).performClick();
        // The accepted address is stored exactly as typed, and VPN use is stored as off.
        assertEquals("https://portal.company.example", PreferenceHelper.getDomain(app));
        assertFalse(PreferenceHelper.isVpnEnable(app));
        assertEquals(Activity.RESULT_OK, shadowOf(server).getResultCode());
        // The result carries change=true, so the caller can tell that the address was replaced.
        assertTrue(shadowOf(server).getResultIntent().getBooleanExtra("change", false));
    }

    @Test
    public void switchingToEnglishBroadcastsTheLanguageAndResetsConsent() {
        PreferenceHelper.setYinsi(app, true);
        login.findViewById(R.id.en_text).performClick();
        // Language type 1 is the value an English choice produces here.
        assertEquals(1, MultiLanguageUtil.getInstance().getLanguageType());
        assertFalse(PreferenceHelper.isYinsi(app));
        boolean sent = false;
        // Every broadcast is checked, and the result is true if any one has the language action
        // with the extra "en".
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            sent |= "com.evvalio.byod.portal.language".equals(i.getAction()) && "en".equals(i.getStringExtra("language"));
        }
        assertTrue(sent);
    }

    @Test
    public void consentIsStoredAndStartsTheBackgroundService() {
        ((CheckBox) login.findViewById(R.id.yinsi_checkbox)).setChecked(true);
        assertTrue(PreferenceHelper.isYinsi(app));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AWSIntentService.class.getName(), service.getComponent().getClassName());

        ((CheckBox) login.findViewById(R.id.yinsi_checkbox)).setChecked(false);
        // The button is enabled directly, so the click reaches the login handler with consent off,
        // and the consent tip toast is expected.
        login.findViewById(R.id.next_btn).setEnabled(true);
        login.findViewById(R.id.next_btn).performClick();
        assertEquals(login.getString(R.string.aws_yinsi_tips), ShadowToast.getTextOfLatestToast());
    }
}
