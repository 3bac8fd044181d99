/*
 * Tests the configurable work page and its app edit screen. Each test logs in with the server's
 * workTab set to "2", opens the work tab of ActivityHome, finds the app grid by searching the view
 * tree, and taps tiles by adapter position. The edit screen's drag rules are checked by calling
 * the ItemTouchHelper's callback directly, which is pulled out by reflection, and the results are
 * read from the adapter and from PreferenceHelper.
 */
package com.evvalio.byod.portal.modelkit.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvalio.apps.notepad.android.HomeActivity;
import com.evvalio.byod.portal.ActivityHome;
import com.evvalio.byod.portal.R;
import com.evvalio.byod.portal.modellib.MsgTestSession;
import com.evvalio.byod.portal.modelkit.common.adapter.AppRecylerAdapter;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.AppDeskViewholder;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import server.PlatformServer;

/** Rearranging the work page's apps: the configurable work page (its toolbar item titled "Add apps") has a
 * "more" tile that opens the edit screen; in edit mode a drag (what ItemTouchHelper asks its EditItemTouchHelperCallback) swaps two common apps, an
 * app of the full list cannot be dragged, and "Done" stores the new order. */
@RunWith(RobolectricTestRunner.class)
public class AppCustomActivityTest {

    /**
     * Returns the appId at an adapter position. Position 0 is not a common app, so the server's
     * first app is expected at 1.
     */
    private static String row(AppCustomActivity screen, int position) {
        return screen.adapter.getAppItems().get(position).getAppId();
    }

    /**
     * Measuring, then laying out at a fixed 1080 by 4000, creates view holders for the rows that
     * fit. Without a layout, findViewHolderForAdapterPosition returns null.
     */
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Depth-first search of the view tree for the first RecyclerView whose adapter is an
     * AppRecylerAdapter. It returns null while none is attached, which the waits below poll on.
     */
    private static RecyclerView list(android.view.View root) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() instanceof AppRecylerAdapter) {
            return (RecyclerView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void dragSwapsTheCommonAppsAndDoneStoresThem() throws Exception {
        // a server whose work page is the configurable one (workTab 2)
        android.content.Context app = MsgTestSession.login("alice", "alice123",
                store -> store.seed.getJSONObject("loginConfig").put("workTab", "2"));
        // The server's first two apps are expected as the first two common apps.
        final String first = PlatformServer.store().list("apps").getJSONObject(0).getString("appId");
        final String second = PlatformServer.store().list("apps").getJSONObject(1).getString("appId");
        final ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.action_home).performClick();
        // the work page shows the server's apps as common apps, then its "more" tile, which opens the edit screen
        MsgTestSession.waitFor(() -> list(home.getWindow().getDecorView()) != null
                && list(home.getWindow().getDecorView()).getAdapter().getItemCount() > 2);
        RecyclerView work = list(home.getWindow().getDecorView());
        // its toolbar item says what it does
        assertEquals("Add apps", ((TextView) home.findViewById(R.id.action_add_app)).getText().toString());
        // The last adapter item is the "more" tile, and tapping its layout starts the edit screen.
        holder(work, work.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.app_lay).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(AppCustomActivity.class.getName(), more.getComponent().getClassName());

        AppCustomActivity screen = Robolectric.buildActivity(AppCustomActivity.class, more).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.app_custom_list);
        // Common apps begin at position 1, in server order.
        assertEquals(first, row(screen, 1));
        assertEquals(second, row(screen, 2));
        // The edit button toggles edit mode, and this press turns it on.
        screen.findViewById(R.id.app_custom_edit).performClick();

        // ItemTouchHelper attaches itself as the list's item decoration, so the first decoration
        // is the helper, and its callback sits in the private mCallback field.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        Field callbackField = ItemTouchHelper.class.getDeclaredField("mCallback");
        callbackField.setAccessible(true);
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) callbackField.get(helper);
        // The last row belongs to the full app list, not to the common apps.
        int appRow = screen.adapter.getItemCount() - 1;
        // Zero movement flags mean the full-list row cannot be dragged at all.
        assertEquals(0, drag.getMovementFlags(list, holder(list, appRow)));
        // Moving a common app onto a full-list row is refused.
        assertFalse(drag.onMove(list, holder(list, 1), holder(list, appRow)));
        // Moving row 2 onto row 1 swaps the two common apps, so the server's second app now sits
        // at position 1.
        assertTrue(drag.onMove(list, holder(list, 2), holder(list, 1)));
        assertEquals(second, row(screen, 1));

        // The second press leaves edit mode and stores the order.
        screen.findViewById(R.id.app_custom_edit).performClick();
        assertFalse(screen.adapter.isEdit());
        // The stored common apps are JSON with a zero-based "apps" array, so adapter position 1
        // becomes index 0: second first, then first.
        List<AppItem> saved = JSON.parseObject(PreferenceHelper.getCommonApps(app)).getJSONArray("apps").toJavaList(AppItem.class);
        assertEquals(second, saved.get(0).getAppId());
        assertEquals(first, saved.get(1).getAppId());
    }

    /** In edit mode an app taken back into the common apps from the full list shows the delete mark, which takes it out again. */
    @Test
    public void theDeleteMarkOfAnAppChosenInTheFullListRemovesIt() throws Exception {
        MsgTestSession.login("alice", "alice123", store -> store.seed.getJSONObject("loginConfig").put("workTab", "2"));
        final String second = PlatformServer.store().list("apps").getJSONObject(1).getString("appId");
        final ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.action_home).performClick();
        MsgTestSession.waitFor(() -> list(home.getWindow().getDecorView()) != null
                && list(home.getWindow().getDecorView()).getAdapter().getItemCount() > 2);
        RecyclerView work = list(home.getWindow().getDecorView());
        holder(work, work.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.app_lay).performClick();
        AppCustomActivity screen = Robolectric.buildActivity(AppCustomActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.app_custom_list);
        // Edit mode is turned on so the delete marks show.
        screen.findViewById(R.id.app_custom_edit).performClick();
        // the second common app is removed, then chosen again from its category below
        assertEquals(second, row(screen, 2));
        // The delete mark of the second common app removes it, and count is taken after that
        // removal.
        holder(list, 2).itemView.findViewById(R.id.imgDelete).performClick();
        int count = screen.adapter.getEditItems().size();
        // Tapping the app's row in the full list adds it back, which gives one more edit item.
        holder(list, fullListRow(screen, second)).itemView.findViewById(R.id.app_lay).performClick();
        assertEquals(count + 1, screen.adapter.getEditItems().size());
        // The row is looked up again after the tap, so any shift in positions caused by the tap
        // does not matter. Its delete mark must now be shown.
        android.view.View mark = holder(list, fullListRow(screen, second)).itemView.findViewById(R.id.imgDelete);
        assertEquals(android.view.View.VISIBLE, mark.getVisibility());
        // Tapping the mark takes the app out again, which brings the edit items back to the
        // earlier count.
        mark.performClick();
        assertEquals(count, screen.adapter.getEditItems().size());
    }

    /**
     * Returns the index of the first row of type "APP_" with this appId, or -1 when there is none.
     * Rows of another type with the same appId are skipped.
     */
    private static int fullListRow(AppCustomActivity screen, String appId) {
        List<AppItem> rows = screen.adapter.getAppItems();
        for (int i = 0; i < rows.size(); i++) {
            if ("APP_".equals(rows.get(i).getRecylerItemType()) && appId.equals(rows.get(i).getAppId())) {
                return i;
            }
        }
        return -1;
    }

    /** On the configurable work page: a sub-app bundled in the portal (AwsClient.appMaps) opens in-app. */
    @Test
    public void tappingABundledSubAppStartsItByItsPortalActionWithTheSessionExtras() throws Exception {
        // The appId of the notepad sub-app bundled into the portal.
        final String notepad = "com.evvalio.apps.notepad.android";
        MsgTestSession.login("alice", "alice123", store -> store.seed.getJSONObject("loginConfig").put("workTab", "2"));
        final ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.action_home).performClick();
        MsgTestSession.waitFor(() -> list(home.getWindow().getDecorView()) != null
                && list(home.getWindow().getDecorView()).getAdapter().getItemCount() > 2);
        RecyclerView work = list(home.getWindow().getDecorView());
        // The loop keeps the last position whose holder is an AppDeskViewholder for the notepad,
        // and other holder types are skipped.
        int tile = -1;
        for (int i = 0; i < work.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = holder(work, i);
            if (h instanceof AppDeskViewholder && notepad.equals(((AppDeskViewholder) h).getItem().getAppId())) {
                tile = i;
            }
        }
        // Earlier started activities are cleared, so the next one read is the tile's.
        shadowOf(home).clearNextStartedActivities();
        holder(work, tile).itemView.findViewById(R.id.app_lay).performClick();

        // the bundled notepad starts by its ".portal" action, which the manifest gives to the notepad's home screen
        Intent started = shadowOf(home).getNextStartedActivity();
        // The bundled app is started by an implicit action made from its appId plus ".portal", and
        // the package manager resolves it to the notepad's HomeActivity.
        assertEquals(notepad + ".portal", started.getAction());
        ResolveInfo target = home.getPackageManager().resolveActivity(started, 0);
        assertEquals(HomeActivity.class.getName(), target.activityInfo.name);
        // The session extras: the user id, the server domain, the current sid, and a secret key
        // that must be present.
        assertEquals("alice", started.getStringExtra("uid"));
        assertEquals(PlatformServer.domain(), started.getStringExtra("domain"));
        assertEquals(PortalEnv.getInstance().getSid(), started.getStringExtra("sid"));
        assertNotNull(started.getStringExtra("secretKey"));
        // Setting the class explicitly lets Robolectric build the resolved activity from the same
        // intent and extras.
        started.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        HomeActivity notes = Robolectric.buildActivity(HomeActivity.class, started).setup().get();
        assertFalse(notes.isFinishing());
    }
}
