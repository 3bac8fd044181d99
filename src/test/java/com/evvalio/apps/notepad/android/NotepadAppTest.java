package com.evvalio.apps.notepad.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.apps.notepad.android.bean.NoteBean;
import com.evvalio.apps.notepad.android.util.db.DBManager;
import com.evvalio.apps.tools.aslp.AslpAsyncTask;
import com.evvalio.apps.tools.crypto.Crypto;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.PlatformServer;

/** The notepad opened by the portal's action with the session and secretKey, on Wi-Fi, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NotepadAppTest {

    private static final String KEY = "0123456789abcdef";
    private HomeActivity home;

    @Before
    public void setUp() {
        PlatformServer.reset();
        DBManager.getInstance(RuntimeEnvironment.getApplication()).close();
        String sid = JSON.parseObject(AslpAsyncTask.post(PlatformServer.domain()
                + "/r/jd?cmd=CLIENT_MOBILE_USER_LOGIN&userid=alice&pwd=alice123", null).getResult())
                .getJSONObject("data").getString("sid");
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        Intent intent = new Intent("com.evvalio.apps.notepad.android.portal");
        intent.putExtra("domain", PlatformServer.domain());
        intent.putExtra("token", sid);
        intent.putExtra("sid", sid);
        intent.putExtra("uid", "alice");
        intent.putExtra("secretKey", KEY);
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("nothing receives the portal's action", target);
        intent.setClassName(app, target.activityInfo.name);
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(10);
    }

    private ListView list() {
        NoteListFragment f = (NoteListFragment) home.getSupportFragmentManager().findFragmentByTag(NoteListFragment.class.getSimpleName());
        return ((PullToRefreshListView) f.getView().findViewById(R.id.list)).getRefreshableView();
    }

    @Test
    public void syncOnOpeningListsTheServerNotes() throws Exception {
        for (int i = 0; i < 300 && (list().getAdapter() == null || list().getAdapter().getCount() < 1); i++) {
            idle();
        }
        assertEquals(1, list().getAdapter().getCount());
        NoteBean note = (NoteBean) list().getAdapter().getItem(0);
        assertEquals("note-1", note.getId());
        assertEquals("购物清单\n牛奶\n面包", note.getNoteContent());
    }

    @Test
    public void deletingASyncedNoteMovesItToTheTrashOnTheServer() throws Exception {
        for (int i = 0; i < 300 && (list().getAdapter() == null || list().getAdapter().getCount() < 1); i++) {
            idle();
        }
        Intent intent = new Intent(home, NoteDisplayActivity.class);
        intent.putExtra("NoteBean", (NoteBean) list().getAdapter().getItem(0));
        NoteDisplayActivity display = Robolectric.buildActivity(NoteDisplayActivity.class, intent).setup().get();
        display.findViewById(R.id.delete).performClick();
        JSONObject note = PlatformServer.store().list("notes").getJSONObject(0);
        for (int i = 0; i < 300 && !"0".equals(note.getString("dataStatus")); i++) {
            idle();
        }
        assertEquals("0", note.getString("dataStatus"));
        assertTrue(display.isFinishing());
    }

    @Test
    public void aWrittenNoteIsKeptEncryptedAndUploaded() throws Exception {
        home.findViewById(R.id.rightImgBtn).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        EditNoteActivity edit = Robolectric.buildActivity(EditNoteActivity.class, started).setup().get();
        ((EditText) edit.findViewById(R.id.editer)).setText("会议纪要\n周五发布");
        edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        JSONObject uploaded = null;
        String stored = null;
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
        assertEquals("会议纪要<br>周五发布", uploaded.getString("noteContent"));
        assertNotNull("the note is stored with its server id", stored);
        assertNotEquals("会议纪要\n周五发布", stored);
        assertEquals("会议纪要\n周五发布", Crypto.decrypt(RuntimeEnvironment.getApplication(), KEY, stored));
    }
}
