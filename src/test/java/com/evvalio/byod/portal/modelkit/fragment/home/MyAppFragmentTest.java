/*
 * Drives the work tab against the test server. One long test seeds single-sign-on apps, a Weex app
 * and a store-only app, then taps grid cells and follows the resulting intents into the app store
 * activity and the sub-app's own activity. The grid is searched by AppItem tag and store rows by
 * their name label; label reads a cell's visible name, so waits can poll for server-side renames.
 * A second test builds touch events that long-press one cell and drop it on another, then checks
 * the swap in LocalAppManager, in the drawn cells and in the saved preference. View lookups are
 * repeated after each wait because the grid and list fill asynchronously.
 */
package com.evvalio.byod.portal.modelkit.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvalio.apps.notepad.android.HomeActivity;
import com.evvalio.byod.portal.ActivityHome;
import com.evvalio.byod.portal.R;
import com.evvalio.byod.portal.modellib.MsgTestSession;
import com.evvalio.byod.portal.modellib.common.LocalAppManager;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.modelkit.common.weex.WeexNavActivity;
import com.evvalio.byod.portal.modelkit.work.ActivityAppList2;
import com.evvalio.byod.portal.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import server.PlatformServer;

/** Work tab: tapping a native sub-app in the app grid starts it by its action with the session
 * extras that the sub-app reads, and reports the use to the server; a Weex app opens in the Weex page; the "Add apps"
 * row opens the app store, whose list updates the apps on the work page (a renamed app, an app installed
 * there).
 * Rearranging: a cell picked up by a long press and dropped on another swaps the two. */
@RunWith(RobolectricTestRunner.class)
public class MyAppFragmentTest {

    /**
     * Depth-first search for the view tagged with the AppItem of this id. A tagged view is
     * returned before its children are searched, so the result is the cell itself. Null means the
     * cell is not drawn yet.
     */
    private static View cell(ViewGroup group, String appId) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v.getTag() instanceof AppItem && appId.equals(((AppItem) v.getTag()).getAppId())) {
                return v;
            }
            if (v instanceof ViewGroup) {
                View found = cell((ViewGroup) v, appId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Linear scan of the list's current children by their name label. Only rows the ListView has
     * laid out are children, which is why the test scrolls before looking for a row further down.
     */
    private static View row(ViewGroup rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.equals(((TextView) rows.getChildAt(i).findViewById(R.id.lblAppName)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Returns null when the cell is missing, so a wait comparing against it with equals keeps
     * polling instead of throwing.
     */
    private static String label(ActivityHome home, String appId) {
        View cell = cell((ViewGroup) home.findViewById(R.id.pageGridView), appId);
        return cell == null ? null : ((TextView) cell.findViewById(R.id.lblAppName)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, so a long description is cut after two lines
    public void tappingTheNotepadStartsItWithTheSessionExtras() throws Exception {
        final String notepad = "com.evvalio.apps.notepad.android";
        final String weex = "com.evvalio.apps.weex.report";
        final String news = "com.evvalio.apps.news";
        final JSONObject w = new JSONObject();
        // Store edits made before login: the work tab is turned on, every seeded app gets sso
        // true, the first app gets a long description, and two apps are appended.
        Context app = MsgTestSession.login("alice", "alice123", store -> {
            store.seed.getJSONObject("loginConfig").put("workTab", "1");
            for (Object o : store.list("apps")) {
                ((JSONObject) o).put("sso", true);
            }
            // This description is long enough to exceed two lines under native text measurement,
            // which is what makes the store row show its more link.
            store.list("apps").getJSONObject(0).put("description", "Your to-do, done and started processes, with the "
                    + "forms, opinions and history of each, the next steps to choose and the people to send them to.");
            w.put("appId", weex);
            w.put("name", "Report");
            w.put("resourceType", "weex");
            w.put("iconUrl", "");
            w.put("description", "Monthly figures");
            // The sid parameter holds a stale value. The assert on the Weex page's data below
            // checks that it is replaced by the current session's sid.
            w.put("downloadUrl", PlatformServer.domain() + "/r/w?cmd=weex.report&sid=old");
            w.put("version", "1.0");
            w.put("iconFontCode", "");
            w.put("iconFontColor", "");
            store.list("apps").add(w);
            // in the store only, not on a new user's grid
            JSONObject n = (JSONObject) w.clone();
            n.put("appId", news);
            n.put("name", "News");
            n.put("resourceType", "h5url");
            n.put("recommend", false);
            store.list("apps").add(n);
        });
        // Registering the package with the shadow package manager makes the notepad count as
        // installed, so a tap launches it instead of downloading it.
        PackageInfo installed = new PackageInfo();
        installed.packageName = notepad;
        installed.versionName = "1.0";
        shadowOf(app.getPackageManager()).installPackage(installed);

        final ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.action_home).performClick();
        MsgTestSession.waitFor(() -> cell((ViewGroup) home.findViewById(R.id.pageGridView), notepad) != null);
        // Clears the activities started during setup, so the next started activity read below is
        // the one this tap caused.
        shadowOf(home).clearNextStartedActivities();
        cell((ViewGroup) home.findViewById(R.id.pageGridView), notepad).performClick();

        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull(started);
        // The sub-app is started by an action string equal to its app id, not by an explicit
        // component. The session travels as string extras.
        assertEquals(notepad, started.getAction());
        assertEquals("alice", started.getStringExtra("uid"));
        assertEquals(PlatformServer.domain(), started.getStringExtra("domain"));
        assertNotNull(started.getStringExtra("sid"));
        assertNotNull(started.getStringExtra("secretKey"));
        // The use is reported asynchronously, so the test waits for the first report before
        // checking its state.
        MsgTestSession.waitFor(() -> !PlatformServer.store().list("appReports").isEmpty());
        assertEquals("used", PlatformServer.store().list("appReports").getJSONObject(0).getString("state"));

        // a Weex app opens in the Weex page with the current session
        cell((ViewGroup) home.findViewById(R.id.pageGridView), weex).performClick();
        Intent weexPage = shadowOf(home).getNextStartedActivity();
        assertEquals(WeexNavActivity.class.getName(), weexPage.getComponent().getClassName());
        // The URL keeps the path and cmd of the stored downloadUrl but carries the sid of the same
        // session that was given to the notepad.
        assertEquals(PlatformServer.domain() + "/r/w?cmd=weex.report&sid=" + started.getStringExtra("sid"), weexPage.getDataString());

        // the server renames the report; the work page's "Add apps" row opens the app store, where a long
        // description opens in full on its "more"
        w.put("name", "Monthly report");
        MsgTestSession.tap(home.findViewById(R.id.add_lay));
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityAppList2.class.getName(), store.getComponent().getClassName());
        // Robolectric does not run a started intent by itself, so the store activity is built from
        // that intent by hand.
        ActivityAppList2 apps = Robolectric.buildActivity(ActivityAppList2.class, store).setup().get();
        final ViewGroup rows = (ViewGroup) ((ViewGroup) apps.findViewById(R.id.app_list_body)).getChildAt(0);
        // Waits for rows to exist and for the more link to show. The link needs the description's
        // text to measure as more than two lines.
        MsgTestSession.waitFor(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.Description_more).isShown());
        View first = rows.getChildAt(0);
        MsgTestSession.tap(first.findViewById(R.id.Description_more));
        // Expanding the description sets its max lines to 100 and hides the link.
        assertEquals(100, ((TextView) first.findViewById(R.id.lblDescription)).getMaxLines());
        assertFalse(first.findViewById(R.id.Description_more).isShown());
        // the store's list brings the new name to the work page; an app installed there is on the work page on return
        MsgTestSession.waitFor(() -> "Monthly report".equals(label(home, weex)));
        ((ListView) rows).setSelection(6);
        MsgTestSession.waitFor(() -> row(rows, "News") != null);
        MsgTestSession.tap(row(rows, "News").findViewById(R.id.btnInstall));
        // The home grid picks up the newly added app after the return from the store; the wait
        // then polls its label.
        apps.onBackPressed();
        MsgTestSession.waitFor(() -> "News".equals(label(home, news)));

        // the notepad takes the extras and stays open
        started.setClass(app, HomeActivity.class);
        HomeActivity notes = Robolectric.buildActivity(HomeActivity.class, started).setup().get();
        assertFalse(notes.isFinishing());
    }

    /**
     * Builds a one-pointer MotionEvent at the centre of the view, in window coordinates, and
     * dispatches it to the activity. The event then goes through normal touch routing to whichever
     * view lies under that point. All events of one gesture share the same down time, which ties
     * them together. Each event is recycled after dispatch because obtain takes it from a pool.
     */
    private static void touch(ActivityHome home, long down, int action, View at) {
        int[] xy = new int[2];
        at.getLocationInWindow(xy);
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                xy[0] + at.getWidth() / 2f, xy[1] + at.getHeight() / 2f, 0);
        home.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void aCellDroppedOnAnotherSwapsThemAndTheOrderIsSaved() throws Exception {
        // the classic work page (workTab 1), its grid drawn with the server's apps
        Context app = MsgTestSession.login("alice", "alice123",
                store -> store.seed.getJSONObject("loginConfig").put("workTab", "1"));
        // The ids of the first two apps in the server's list, which the grid shows as its first
        // two cells.
        final String first = PlatformServer.store().list("apps").getJSONObject(0).getString("appId");
        final String second = PlatformServer.store().list("apps").getJSONObject(1).getString("appId");
        final ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.action_home).performClick();
        MsgTestSession.waitFor(() -> home.findViewById(R.id.pageGridView) != null
                && cell((ViewGroup) home.findViewById(R.id.pageGridView), second) != null);
        final ViewGroup grid = (ViewGroup) home.findViewById(R.id.pageGridView);
        // A positive height shows the grid has been laid out, which the location-based touches
        // need.
        assertTrue(grid.getHeight() > 0);
        shadowOf(home).clearNextStartedActivities();

        // long press on the first app, drag it onto the second, let go
        long down = SystemClock.uptimeMillis();
        touch(home, down, MotionEvent.ACTION_DOWN, cell(grid, first));
        // Advances the main looper's clock past the long-press timeout, with a margin. The long
        // press then fires while the finger is still down and picks the cell up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        // Move and up both land on the centre of the second cell, whose location is read again
        // before each event.
        touch(home, down, MotionEvent.ACTION_MOVE, cell(grid, second));
        touch(home, down, MotionEvent.ACTION_UP, cell(grid, second));
        // Runs anything the drop posted to the main looper before the order is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The swap is checked three times: in the model, in the drawn cells of the first page, and
        // in the saved preference. First and second have exchanged places.
        assertEquals(second, LocalAppManager.getInstance().getLocalAppPages().get(0).getItems().get(0).getAppId());
        assertEquals(first, LocalAppManager.getInstance().getLocalAppPages().get(0).getItems().get(1).getAppId());
        ViewGroup cells = (ViewGroup) grid.getChildAt(0);
        assertEquals(second, ((AppItem) cells.getChildAt(0).getTag()).getAppId());
        assertEquals(first, ((AppItem) cells.getChildAt(1).getTag()).getAppId());
        // nothing was opened, and the new order is what the next start reads
        assertNull(shadowOf(home).getNextStartedActivity());
        String saved = PreferenceHelper.getLocalApps(app);
        // Compares where each id appears in the saved string, so only their relative order is
        // checked, not the exact format.
        assertTrue(saved.indexOf(second) < saved.indexOf(first));
    }
}
