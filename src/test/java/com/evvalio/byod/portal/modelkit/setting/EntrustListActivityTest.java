/*
 * Drives the approval delegation list and add screens under Robolectric against the PlatformServer
 * store, with a user logged in before each test. logIn resets the store and completes
 * AwsClient.login. Each test then builds EntrustListActivity, whose adapter fills asynchronously,
 * so every check of the adapter's contents is preceded by await. The first test seeds one
 * delegation, opens it, then deletes it through the long-press dialog. The second goes from the
 * list's add button through EntrustAddActivity, the person picker result and both date dialogs,
 * then hands the add screen's result back to the list so that it reloads.
 */
package com.evvalio.byod.portal.modelkit.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONObject;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.MsgTestSession;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.Delegate;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import server.PlatformServer;

/** The approval delegations screen of a logged-in user against the platform server. */
@RunWith(RobolectricTestRunner.class)
public class EntrustListActivityTest {

    /**
     * Polls done while draining the main looper, and gives up silently after 500 rounds of 10 ms,
     * roughly 5 s. Callers assert afterwards, so a timeout shows up as the following assertion
     * failing rather than here. The condition is checked before each idle, so a condition that
     * already holds returns without running the looper at all.
     */
    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Before
    public void logIn() throws Exception {
        // The store is reset first so that delegations added by one test never carry into the
        // next. The device is then registered in PortalEnv before login, the same order
        // MsgTestSession.login uses.
        PlatformServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        PreferenceHelper.setDeviceId(app, "6c1f0e9a8b7d6c5e4f3a2b1c0d9e8f7a6b5c4d3e");
        PortalEnv.getInstance().setDevice(MyApplication.getInstance().getDevice());
        // A one-element array lets the anonymous callback set a flag the method can read, since
        // captured locals must be effectively final. onError leaves the flag false, so a failed
        // login surfaces in the assertTrue below once await has run out.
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
        // The delegation is written straight into the store's delegates list before the screen is
        // built, so the screen's first load returns exactly this one entry. applyUser matches the
        // logged-in user, and the begin and end times are epoch milliseconds.
        JSONObject d = new JSONObject();
        d.put("id", "d1");
        d.put("applyUser", "alice");
        d.put("delegateUserId", "bob");
        d.put("delegateUserName", "Bob Li");
        d.put("beginTime", 1700000000000L);
        d.put("endTime", 1800000000000L);
        PlatformServer.store().list("delegates").add(d);

        final EntrustListActivity screen = Robolectric.buildActivity(EntrustListActivity.class).setup().get();
        // setup() takes the activity to resumed, which starts the load; the count only reaches 1
        // once the answer has been handled on the main looper.
        await(() -> screen.adapter.getItemCount() == 1);
        assertEquals("Bob Li", screen.adapter.getDataList().get(0).getDelegateUserName());

        // a tap on the card opens it; a long press offers to delete it
        shadowOf(Looper.getMainLooper()).idle();
        // The looper is idled just before this so the RecyclerView has laid out its first child;
        // getChildAt(0) has nothing to return until then.
        View card = ((RecyclerView) screen.findViewById(R.id.entrust_list)).getChildAt(0).findViewById(R.id.entrust_card);
        // The end time is shown as formatted text, and only its year-month prefix is compared, so
        // the day and clock part are not pinned.
        assertTrue(((android.widget.TextView) card.findViewById(R.id.entrust_end_time)).getText().toString().startsWith("2027-01-"));
        // tap is used rather than performClick, so the card must really be on screen with a size.
        // The detail screen is started for a result, with the Delegate carried as the parcelable
        // extra tran.
        MsgTestSession.tap(card);
        ShadowActivity.IntentForResult detail = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(EntrustDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("d1", ((Delegate) detail.intent.getParcelableExtra("tran")).getId());
        // The long press shows a confirmation dialog. Its positive button triggers the delete,
        // after which both the adapter and the store's delegates list must be empty.
        card.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> screen.adapter.getItemCount() == 0);
        assertEquals(0, screen.adapter.getItemCount());
        assertTrue(PlatformServer.store().list("delegates").isEmpty());
    }

    @Test
    public void addsADelegationToAColleague() throws Exception {
        final EntrustListActivity screen = Robolectric.buildActivity(EntrustListActivity.class).setup().get();
        // The add button starts EntrustAddActivity for a result, and the captured request intent
        // is reused later to hand that result back to the list.
        screen.findViewById(R.id.entrust_list_add).performClick();
        ShadowActivity.IntentForResult toAdd = shadowOf(screen).getNextStartedActivityForResult();
        // The add screen is built from the captured intent, so it receives whatever extras the
        // list put on it.
        EntrustAddActivity add = Robolectric.buildActivity(EntrustAddActivity.class, toAdd.intent).setup().get();
        // the delegate and date rows are there to be tapped
        shadowOf(Looper.getMainLooper()).idle();
        // Heights above zero after idling show that the three rows were laid out visibly, not
        // merely present in the hierarchy.
        assertTrue(add.findViewById(R.id.owner_lay).getHeight() > 0 && add.findViewById(R.id.txtStartDate_lay).getHeight() > 0
                && add.findViewById(R.id.txtEndDate_lay).getHeight() > 0);

        // the colleague comes from the person picker
        add.findViewById(R.id.owner_lay).performClick();
        // The picker is started for a result. Its reply is faked with receiveResult carrying a
        // one-element ContactBean list under beans, which becomes the chosen delegate.
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        ContactBean bob = new ContactBean();
        bob.setUserId("bob");
        bob.setUserName("Bob Li");
        ArrayList<ContactBean> beans = new ArrayList<>();
        beans.add(bob);
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("beans", beans));
        // from today to the same day next year, picked on the date wheels
        add.findViewById(R.id.txtStartDate_lay).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The start dialog was accepted unchanged, so the begin time is whatever that dialog
        // defaults to. In the end dialog the first NumberPicker found in the decor view is treated
        // as the year wheel and moved up by one.
        add.findViewById(R.id.txtEndDate_lay).performClick();
        android.app.AlertDialog wheels = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker year = firstWheel(wheels.getWindow().getDecorView());
        year.setValue(year.getValue() + 1);
        wheels.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) add.findViewById(R.id.txtTitle)).setText("Annual leave");
        // Commit sends the new delegation, and the test waits for the add screen to finish before
        // reading the store.
        add.findViewById(R.id.commit_btn).performClick();
        await(add::isFinishing);
        assertTrue(add.isFinishing());
        // logIn emptied the store, so the created delegation is the only entry and sits at index
        // 0.
        JSONObject created = PlatformServer.store().list("delegates").getJSONObject(0);
        assertEquals("bob", created.getString("delegateUserId"));
        // 364 × 24 × 3600 × 1000 = 31,449,600,000 ms. A span of 365 or 366 days passes, while a
        // span cut short by a wrongly set wheel would fail.
        assertTrue(created.getLongValue("endTime") - created.getLongValue("beginTime") > 364L * 24 * 3600 * 1000);

        // back on the list, which reloads
        shadowOf(screen).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        await(() -> screen.adapter.getItemCount() == 1);
        assertEquals("Bob Li", screen.adapter.getDataList().get(0).getDelegateUserName());
    }

    /**
     * Depth-first search of the view tree that returns the first NumberPicker in child-index
     * order, or null when there is none.
     */
    private static NumberPicker firstWheel(View v) {
        if (v instanceof NumberPicker) {
            return (NumberPicker) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NumberPicker found = firstWheel(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
