/*
 * Robolectric tests drive the notepad's activities end to end against the in-process server's
 * "notes" store and the local database. Each set-up logs in and reports a connected Wi-Fi network.
 * It then opens the app through the portal's work-tab intent and builds HomeActivity, whose
 * opening sync fills the note list with the single server note, note-1. Tests wait on asynchronous
 * work with idle and until, then check the server's JSONObjects, which the store keeps and updates
 * in place, and the local rows read through DBUtil. Helpers find rows by note id, send touch
 * sequences through the window and press dialog buttons.
 */
package com.evvalio.apps.notepad.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.evvalio.apps.notepad.android.bean.NoteBean;
import com.evvalio.apps.notepad.android.util.DBUtil;
import com.evvalio.apps.notepad.android.util.db.DBManager;
import com.evvalio.apps.notepad.android.widget.CTitleBar;
import com.evvalio.apps.tools.crypto.Crypto;
import com.evvalio.byod.portal.modellib.MsgTestSession;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.PlatformServer;

/** The notepad opened by the portal's action with the session and secretKey, on Wi-Fi, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NotepadAppTest {

    /**
     * The secretKey extra from the opening intent; the written-note test uses it to decrypt the
     * note content kept in the local database.
     */
    private String key;
    private HomeActivity home;

    @Before
    public void setUp() {
        // Closes the DBManager singleton before anything else runs, so this test's activities do
        // not reuse a connection kept from an earlier test's application.
        DBManager.getInstance(RuntimeEnvironment.getApplication()).close();
        MsgTestSession.login("alice", "alice123");
        Context app = RuntimeEnvironment.getApplication();
        // Gives the connectivity manager an active, connected Wi-Fi network before the activity is
        // built, so anything the home screen checks at start-up already sees one.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        Intent intent = MsgTestSession.openFromWorkTab("com.evvalio.apps.notepad.android");
        // Proves the portal's intent targets HomeActivity before that intent is used to build the
        // screen.
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        key = intent.getStringExtra("secretKey");
        // setup() runs create, start and resume, so the opening sync begins here and finishes
        // later on the looper.
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /**
     * Runs main-looper work that falls due within 50 ms of shadow time, then sleeps 10 ms of real
     * time so work on other threads can progress. Loops of 300 rounds therefore allow about 15 s
     * of looper time and 3 s of real time.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(10);
    }

    private ListView list() {
        // The fragment is found by its simple class name as tag; the PullToRefreshListView wraps
        // the ListView that holds the adapter and the row views.
        NoteListFragment f = (NoteListFragment) home.getSupportFragmentManager().findFragmentByTag(NoteListFragment.class.getSimpleName());
        return ((PullToRefreshListView) f.getView().findViewById(R.id.list)).getRefreshableView();
    }

    @Test
    public void syncOnOpeningListsTheServerNotes() throws Exception {
        // Waits until the adapter exists and holds at least one row; the null check comes first
        // because the adapter may not be set yet.
        for (int i = 0; i < 300 && (list().getAdapter() == null || list().getAdapter().getCount() < 1); i++) {
            idle();
        }
        assertEquals(1, list().getAdapter().getCount());
        NoteBean note = (NoteBean) list().getAdapter().getItem(0);
        assertEquals("note-1", note.getId());
        assertEquals("购物清单\n牛奶\n面包", note.getNoteContent());
        // the title bar shows its add and sync buttons
        assertNotNull(((ImageButton) home.findViewById(R.id.rightImgBtn)).getDrawable());
        assertNotNull(((ImageButton) home.findViewById(R.id.rightTwoImgBtn)).getDrawable());
    }

    @Test
    public void deletingASyncedNoteMovesItToTheTrashOnTheServer() throws Exception {
        for (int i = 0; i < 300 && (list().getAdapter() == null || list().getAdapter().getCount() < 1); i++) {
            idle();
        }
        // tap returns the intent that the list started for a result. Robolectric does not launch
        // it, so the display activity is built from it here.
        ActivityController<NoteDisplayActivity> shown = Robolectric.buildActivity(NoteDisplayActivity.class, tap(list(), 0)).setup();
        NoteDisplayActivity display = shown.get();
        display.findViewById(R.id.delete).performClick();
        // The object returned is the one the store holds, so polling its dataStatus sees the
        // server's change without fetching again.
        JSONObject note = PlatformServer.store().list("notes").getJSONObject(0);
        for (int i = 0; i < 300 && !"0".equals(note.getString("dataStatus")); i++) {
            idle();
        }
        assertEquals("0", note.getString("dataStatus"));
        assertTrue(display.isFinishing());
        // the host destroys the finished screen, which stops observing the notes
        shown.destroy();
    }

    @Test
    public void aWrittenNoteIsKeptEncryptedAndUploadedThenSavedAgainAndDeletedFromItsRow() throws Exception {
        // The add button starts the editor; its intent is taken from the shadow and built by hand.
        home.findViewById(R.id.rightImgBtn).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        EditNoteActivity edit = Robolectric.buildActivity(EditNoteActivity.class, started).setup().get();
        ((EditText) edit.findViewById(R.id.editer)).setText("会议纪要\n周五发布");
        // Back on the editor is what saves the note; the test then sees the save only through the
        // server and the database.
        edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        JSONObject uploaded = null;
        String stored = null;
        // Each round first looks for the uploaded note by the start of its content. Once the note
        // is found, the round looks up the local row whose realid equals the server id, so stored
        // stays null until that row has taken the id.
        for (int i = 0; i < 300 && stored == null; i++) {
            idle();
            for (Object o : PlatformServer.store().list("notes")) {
                if (((JSONObject) o).getString("noteContent").startsWith("会议纪要")) {
                    uploaded = (JSONObject) o;
                }
            }
            if (uploaded != null) {
                SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                        .getDatabasePath("notpad.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
                Cursor c = db.rawQuery("select noteContent from data where realid = ?", new String[] {uploaded.getString("id")});
                stored = c.moveToFirst() ? c.getString(0) : null;
                c.close();
                db.close();
            }
        }
        assertNotNull("the note reached the server", uploaded);
        // Newlines reach the server as <br>: the text "会议纪要\n周五发布" arrives as "会议纪要<br>周五发布".
        assertEquals("会议纪要<br>周五发布", uploaded.getString("noteContent"));
        assertNotNull("the note is stored with its server id", stored);
        // The locally stored text must differ from the plain text yet decrypt back to it with the
        // session's key.
        assertNotEquals("会议纪要\n周五发布", stored);
        assertEquals("会议纪要\n周五发布", Crypto.decrypt(RuntimeEnvironment.getApplication(), key, stored));

        // its row takes the server's id: saved a second time without a conflict, then deleted
        JSONObject onServer = uploaded;
        // Waits until the list shows a row carrying the server id, because row() needs that row's
        // view.
        until(() -> rowOf(onServer.getString("id")) >= 0);
        // a tap at the row's left edge opens it (the closed row's hidden Delete button takes no tap)
        drag(row(onServer.getString("id")), 10, 10);
        // The row opens the display screen with startActivityForResult, so the intent comes from
        // the home shadow's started-for-result queue.
        ActivityController<NoteDisplayActivity> shown = Robolectric.buildActivity(NoteDisplayActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup();
        NoteDisplayActivity display = shown.get();
        display.findViewById(R.id.edit).performClick();
        edit = Robolectric.buildActivity(EditNoteActivity.class, shadowOf(display).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) edit.findViewById(R.id.editer)).setText("会议纪要\n周一发布");
        edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The server object is updated in place, so a second save of the same note shows up as new
        // content on that object.
        until(() -> "会议纪要<br>周一发布".equals(onServer.getString("noteContent")));
        // Waits for the local synchronization flag to read "1", the value the other tests also
        // await once an edit has reached the server.
        until(() -> "1".equals(DBUtil.getLocalNoteById(RuntimeEnvironment.getApplication(), onServer.getString("id")).getSynchornization()));
        // a swipe to the left shows the row's Delete button beside the surface; it moves the note to the trash
        View row = row(onServer.getString("id"));
        // drag from near the right edge to x=10 is a leftward swipe across the row.
        drag(row, row.getWidth() - 10, 10);
        Rect delete = new Rect(), surface = new Rect(), bounds = new Rect();
        row.findViewById(R.id.delete).getGlobalVisibleRect(delete);
        ((ViewGroup) row).getChildAt(1).getGlobalVisibleRect(surface);
        row.getGlobalVisibleRect(bounds);
        // The Delete button must be visible, lie inside the row and not overlap child 1, the row's
        // surface. The rectangles go into the message so a failure shows where each one lay.
        assertTrue(delete + " " + surface + " " + bounds, !delete.isEmpty() && bounds.contains(delete) && !Rect.intersects(delete, surface));
        MsgTestSession.tap(row.findViewById(R.id.delete));
        until(() -> "0".equals(onServer.getString("dataStatus")));
        shown.destroy();
    }

    /**
     * Scans adapter positions in order and returns the first whose NoteBean id matches. It returns
     * -1 when the id is absent or no adapter is set yet.
     */
    private int rowOf(String id) {
        for (int i = 0; list().getAdapter() != null && i < list().getAdapter().getCount(); i++) {
            if (id.equals(((NoteBean) list().getAdapter().getItem(i)).getId())) {
                return i;
            }
        }
        return -1;
    }

    private View row(String id) {
        // Only visible rows have child views, so the adapter position is shifted by the first
        // visible position. A missing id gives a negative index, and getChildAt then returns null.
        return list().getChildAt(rowOf(id) - list().getFirstVisiblePosition());
    }

    /** Drags a finger across the middle of the row from x to x (the same x: a tap), through the window. */
    private static void drag(View row, float from, float to) {
        // The row's window position is needed because the events go to the root view and must
        // carry window coordinates.
        int[] xy = new int[2];
        row.getLocationInWindow(xy);
        long down = SystemClock.uptimeMillis();
        // Five events: DOWN at i=0, MOVE at i=1 to 3 and UP at i=4, each 20 ms apart from the same
        // down time.
        for (int i = 0; i <= 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // x moves from 'from' to 'to' in quarter steps; for a 1080-wide row from 1070 to 10
            // the steps are 1070, 805, 540, 275 and 10, and y stays at the row's vertical middle.
            MotionEvent e = MotionEvent.obtain(down, down + i * 20, action, xy[0] + from + (to - from) * i / 4, xy[1] + row.getHeight() / 2f, 0);
            // Sending through the root lets every parent, including the list, see and intercept
            // the gesture just as a real touch would.
            row.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        // Runs what the gesture posted, such as click callbacks or swipe animations, before the
        // caller inspects the row.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void until(Callable<Boolean> condition) throws Exception {
        // The condition is checked once before any idling, so an already true condition returns at
        // once.
        boolean met = condition.call();
        for (int i = 0; i < 300 && !met; i++) {
            idle();
            met = condition.call();
        }
        assertTrue("timed out", met);
    }

    /** A note the server holds (changed a minute from now, so the next sync fetches it). */
    private static JSONObject serverNote(String id, String content, String status) {
        JSONObject n = new JSONObject();
        n.put("id", id);
        n.put("createUser", "alice");
        n.put("noteTitle", content);
        n.put("noteContent", content);
        n.put("dataStatus", status);
        n.put("createTime", System.currentTimeMillis());
        n.put("updateTime", System.currentTimeMillis() + 60000);
        // Added to the store's shared list and returned as the same object, so later reads of it
        // reflect what the server does.
        PlatformServer.store().list("notes").add(n);
        return n;
    }

    /**
     * Returns null once the server no longer holds the id; the trash test relies on this to prove
     * a permanent delete.
     */
    private static JSONObject onServer(String id) {
        for (Object o : PlatformServer.store().list("notes")) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Taps a list row at its centre as the user does; returns the screen the list opens. */
    private Intent tap(ListView rows, int position) {
        // Uses the same visible-offset shift as row() to turn an adapter position into a child
        // view.
        MsgTestSession.tap(rows.getChildAt(position - rows.getFirstVisiblePosition()));
        // the list clicks its row once the row has shown pressed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
        // Reads the queue of the home activity, which also hosts the trash fragment, so tapping
        // trash rows works the same way.
        return shadowOf(home).getNextStartedActivityForResult().intent;
    }

    private static void confirm(int button) {
        // Presses the given button (BUTTON_POSITIVE or BUTTON_NEGATIVE) on the most recently shown
        // dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Runs the work the dialog's click handler posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNoteWithMarkupLikeTextIsShownEditedAndSavedAsWritten() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        until(() -> list().getAdapter() != null && list().getAdapter().getCount() == 1);
        // Text with tag-like and entity-like parts; the tests expect it back exactly as written,
        // and only newlines change on the server.
        String text = "用 <b> 加粗\n1 &lt; 2";
        NoteBean local = DBUtil.getLocalNoteById(app, "note-1");
        local.setNoteContent(text);
        // Written straight into the local database, so the display screen built next reads the
        // changed text.
        DBUtil.upDateNote(app, local);
        Intent open = new Intent(app, NoteDisplayActivity.class)
                .putExtra(NoteBean.class.getSimpleName(), (Parcelable) DBUtil.getLocalNoteById(app, "note-1"));
        NoteDisplayActivity display = Robolectric.buildActivity(NoteDisplayActivity.class, open).setup().get();
        assertEquals(text, ((EditText) display.findViewById(R.id.TextContent)).getText().toString());
        display.findViewById(R.id.edit).performClick();
        EditNoteActivity edit = Robolectric.buildActivity(EditNoteActivity.class, shadowOf(display).getNextStartedActivityForResult().intent).setup().get();
        EditText editer = (EditText) edit.findViewById(R.id.editer);
        assertEquals(text, editer.getText().toString());
        editer.append("\n周五");
        edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // On the server only the newlines became <br>, while "<b>" and "&lt;" are kept unchanged.
        until(() -> "用 <b> 加粗<br>1 &lt; 2<br>周五".equals(onServer("note-1").getString("noteContent")));
        until(() -> "1".equals(DBUtil.getLocalNoteById(app, "note-1").getSynchornization()));
        // Locally the text keeps its newlines and the appended line.
        assertEquals(text + "\n周五", DBUtil.getLocalNoteById(app, "note-1").getNoteContent());
    }

    @Test
    public void aConflictIsResolvedWithTheCloudVersion() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        until(() -> list().getAdapter() != null && list().getAdapter().getCount() == 1);
        NoteBean local = DBUtil.getLocalNoteById(app, "note-1");
        local.setNoteContent("购物清单\n牛奶\n鸡蛋");
        // The local edit is flagged "3", and the server copy gets a newer updateTime and different
        // content, so the manual sync below must settle the two.
        local.setSynchornization("3");
        DBUtil.upDateNote(app, local);
        JSONObject cloud = PlatformServer.store().list("notes").getJSONObject(0);
        cloud.put("noteContent", "购物清单<br>水果");
        cloud.put("updateTime", System.currentTimeMillis() + 60000);
        home.findViewById(R.id.rightTwoImgBtn).performClick();
        until(() -> "4".equals(DBUtil.getLocalNoteById(app, "note-1").getSynchornization()));
        // The list must show the new flag too, because the tap below opens the row from the
        // adapter.
        until(() -> "4".equals(((NoteBean) list().getAdapter().getItem(0)).getSynchornization()));
        NoteDisplayActivity display = Robolectric.buildActivity(NoteDisplayActivity.class, tap(list(), 0)).setup().get();
        ((CTitleBar) display.findViewById(R.id.cTitleBar)).getRightButton().performClick();
        ShadowActivity.IntentForResult clashIntent = shadowOf(display).getNextStartedActivityForResult();
        ClashNoteActivity clash = Robolectric.buildActivity(ClashNoteActivity.class, clashIntent.intent).setup().get();
        Button override = (Button) clash.findViewById(R.id.override);
        // The override button is enabled only once it is ready, so the test waits before checking
        // its label.
        until(override::isEnabled);
        assertEquals(app.getString(R.string.notepad_override), override.getText().toString());
        MsgTestSession.tap(override);
        // The negative button keeps the cloud copy: "购物清单<br>水果" is stored locally as "购物清单\n水果"
        // with the flag back at "1".
        confirm(DialogInterface.BUTTON_NEGATIVE);
        NoteBean resolved = DBUtil.getLocalNoteById(app, "note-1");
        assertEquals("1", resolved.getSynchornization());
        assertEquals("购物清单\n水果", resolved.getNoteContent());
        assertTrue(clash.isFinishing());
    }

    @Test
    public void theTrashRestoresDeletesAndEmpties() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        until(() -> list().getAdapter() != null && list().getAdapter().getCount() == 1);
        // Three notes already in the trash on the server (dataStatus "0"), which the sync button
        // then brings into the local trash.
        serverNote("note-2", "旧计划", "0");
        serverNote("note-3", "草稿", "0");
        serverNote("note-4", "废稿", "0");
        home.findViewById(R.id.rightTwoImgBtn).performClick();
        until(() -> DBUtil.getNoteBeansFromTrash(app, 0, 20).size() == 3);
        // the trash tab, from the title's menu
        home.findViewById(R.id.title).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) menu.getContentView().findViewById(R.id.list)).performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        TrashNoteListFragMent trash = (TrashNoteListFragMent) home.getSupportFragmentManager()
                .findFragmentByTag(TrashNoteListFragMent.class.getSimpleName());
        ListView rows = ((PullToRefreshListView) trash.getView().findViewById(R.id.list)).getRefreshableView();
        until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        // The second note is kept before the restore, since restoring shifts the rows' positions.
        NoteBean second = (NoteBean) rows.getAdapter().getItem(1);
        // restore the first
        String first = ((NoteBean) rows.getAdapter().getItem(0)).getId();
        TrashNoteDetailActivity detail = Robolectric.buildActivity(TrashNoteDetailActivity.class, tap(rows, 0)).setup().get();
        ((CTitleBar) detail.findViewById(R.id.cTitleBar)).getRightButton().performClick();
        until(() -> "1".equals(onServer(first).getString("dataStatus")));
        assertEquals("1", DBUtil.getLocalNoteById(app, first).getDataStatus());
        // the restored note has left the trash list, and the list is laid out again, before the next row is tapped
        until(() -> rows.getAdapter().getCount() == 2 && !rows.isLayoutRequested());
        // delete the second for good
        int at = 0;
        // Finds the second note's new position in the shorter list; the loop assumes it is still
        // there.
        while (!second.getId().equals(((NoteBean) rows.getAdapter().getItem(at)).getId())) {
            at++;
        }
        detail = Robolectric.buildActivity(TrashNoteDetailActivity.class, tap(rows, at)).setup().get();
        // In the trash detail the override button deletes for good, after the positive button of
        // the dialog that follows.
        MsgTestSession.tap(detail.findViewById(R.id.override));
        confirm(DialogInterface.BUTTON_POSITIVE);
        until(() -> onServer(second.getId()) == null && DBUtil.getLocalNoteById(app, second.getId()) == null);
        // empty the trash: the third goes
        home.findViewById(R.id.tetx_button).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        until(() -> DBUtil.getNoteBeansFromTrash(app, 0, 20).isEmpty());
        // Only note-1 and the restored note remain, both active on the server.
        for (Object o : PlatformServer.store().list("notes")) {
            assertEquals("1", ((JSONObject) o).getString("dataStatus"));
        }
        assertEquals(2, PlatformServer.store().list("notes").size());
    }

    @Test
    public void thePortalsEraseWipesTheNotes() throws Exception {
        until(() -> list().getAdapter() != null && list().getAdapter().getCount() == 1);
        // the sync on opening has ended (its button takes taps again), so its last answer does not reach the next test's set-up
        until(() -> home.findViewById(R.id.rightTwoImgBtn).isClickable());
        // The portal's erase broadcast is queued by sendBroadcast and delivered only when the main
        // looper is idled.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.evvalio.byod.portal.Erase"));
        shadowOf(Looper.getMainLooper()).idle();
        // After the erase the local database no longer has note-1.
        assertEquals(null, DBUtil.getLocalNoteById(RuntimeEnvironment.getApplication(), "note-1"));
    }
}
