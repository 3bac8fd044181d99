/*
 * Drives the process center's main screen through Robolectric after logging in with the test
 * session and opening the app's entry from the work tab. It checks the to-do and history lists,
 * search, refresh, the new-process flow, the filter screen, and trust of certificates placed in
 * the portal's CA folder. setUp builds a fresh MainTabActivity into main for each test. Most tests
 * then call waitForRows, which keeps advancing the main looper until the body fragment's adapter
 * reaches a row count, because the lists fill in asynchronously. Expected titles, ids and messages
 * come from the data held by PlatformServer.store(), and some tests add rows to that store before
 * a load or reload.
 */
package com.evvalio.apps.processcenter.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvalio.apps.processcenter.android.model.Task;
import com.evvalio.apps.processcenter.android.tasklist.ResultCodes;
import com.evvalio.apps.processcenter.android.widget.CTitleBar;
import com.evvalio.byod.portal.modellib.MsgTestSession;
import com.evvalio.byod.portal.modelkit.other.ActivityCordovaWeb;
import com.evvalio.byod.portal.util.PortalEnv;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.KeyStore;
import java.time.Duration;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowToast;

import server.PlatformServer;

/** The process center opened from the work tab's Process center entry after the login, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    /**
     * Built in setUp before each test; the helpers look up its body fragment through its support
     * fragment manager.
     */
    private MainTabActivity main;

    /**
     * Depth-first search from root for the first TextView whose text equals the given string
     * exactly, checking a view before its children and children in index order; returns null when
     * nothing in the tree matches. contentEquals compares the characters, so styled text with the
     * same characters also matches.
     */
    private static TextView text(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        // The instanceof check in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the activity that the given one started last. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the recorded intent, so a second call for the same start
        // finds nothing.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup() takes the new activity through create, start, resume and visible, so its views
        // exist when it is returned.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Before
    public void setUp() {
        // The session must be logged in before the work tab entry can produce the opening intent;
        // the class check fails fast if the entry resolves to another screen.
        MsgTestSession.login("alice", "alice123");
        Intent intent = MsgTestSession.openFromWorkTab("com.evvalio.apps.processcenter.android");
        assertEquals(MainTabActivity.class.getName(), intent.getComponent().getClassName());
        main = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
    }

    /** Runs the main looper (and its delayed refreshes) until the list shows that many rows. */
    private ListAdapter waitForRows(int rows) throws InterruptedException {
        ListView list = null;
        // Up to 300 rounds, each advancing 50 ms of looper time and sleeping 10 ms of real time,
        // which gives background threads real time to post their results before the next check.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The fragment and list are looked up again each round rather than kept, so the check
            // follows whatever fragment currently sits in the body container.
            ResultCodes fragment = (ResultCodes) main.getSupportFragmentManager().findFragmentById(IdRes.view_body);
            list = ((PullToRefreshListView) fragment.getView().findViewById(IdRes.list_task)).getRefreshableView();
            if (list.getAdapter() != null && list.getAdapter().getCount() == rows) {
                break;
            }
            Thread.sleep(10);
        }
        // If the count never matches, the last adapter is still returned so the caller's assertion
        // reports the real count; it is null if no adapter was ever set.
        return list.getAdapter();
    }

    @Test
    public void toDoTabListsTheUsersTasksAndTheServerButtons() throws Exception {
        // Row 0 must be the first stored to-do; the button model lists are read from the
        // activity's fields once the rows have loaded.
        ListAdapter rows = waitForRows(2);
        assertEquals(2, rows.getCount());
        Task first = (Task) rows.getItem(0);
        assertEquals("Leave request of Bob", first.getTitle());
        assertEquals("pi-1", first.getProcessInstId());
        // The task's url carries its process instance id as a query parameter.
        assertTrue(first.getUrl().contains("processInstId=pi-1"));
        assertEquals(1, main.btnModels.size());
        assertEquals(1, main.bottomBtnModels.size());
    }

    @Test
    public void historyTabListsTheHandledTasks() throws Exception {
        // The initial to-do load is allowed to finish before switching tabs, so the later count of
        // one belongs to the history list.
        waitForRows(2);
        main.findViewById(IdRes.action_history_task).performClick();
        ListAdapter rows = waitForRows(1);
        assertEquals(1, rows.getCount());
        assertEquals("Travel request of Admin", ((Task) rows.getItem(0)).getTitle());
    }

    @Test
    public void searchKeepsTheMatchingTasks() throws Exception {
        waitForRows(2);
        ((ResultCodes) main.getSupportFragmentManager().findFragmentById(IdRes.view_body)).setFilter(null, "Expense", null, null);
        ListAdapter rows = waitForRows(1);
        assertEquals(1, rows.getCount());
        assertEquals("Expense claim of Bob", ((Task) rows.getItem(0)).getTitle());
    }

    @Test
    public void openingATaskShowsItsFormInThePortalWebContainer() throws Exception {
        ListAdapter rows = waitForRows(2);
        ResultCodes fragment = (ResultCodes) main.getSupportFragmentManager().findFragmentById(IdRes.view_body);
        ListView list = ((PullToRefreshListView) fragment.getView().findViewById(IdRes.list_task)).getRefreshableView();
        // performItemClick needs a row view, so getView inflates a fresh one for position 0 with
        // no view to reuse.
        list.performItemClick(rows.getView(0, null, list), 0, 0);
        // The intent is read straight after the click with no looper run, so the click must start
        // the web container directly.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityCordovaWeb.class.getName(), open.getComponent().getClassName());
        // The data URL must start at the domain's /r/w path and carry both the task's process
        // instance id and the current session id.
        assertTrue(open.getDataString(), open.getDataString().startsWith(PlatformServer.domain() + "/r/w?"));
        assertTrue(open.getData().toString().contains("processInstId=pi-1"));
        assertTrue(open.getData().toString().contains("sid=" + PortalEnv.getInstance().getSid()));
    }

    /** Drawer > New process lists the startable processes; tapping one starts it and opens its form page. */
    @Test
    public void newProcessStartsTheChosenProcessAndOpensItsForm() throws Exception {
        waitForRows(2);
        // The New process entry in the drawer is then found by its localized text rather than by
        // an id.
        main.findViewById(IdRes.drawerleft).performClick();
        text(main.findViewById(android.R.id.content), main.getString(StringIds.p_flow_new)).performClick();
        NewTaskActivity create = follow(main, NewTaskActivity.class);
        // Stops as soon as the adapter holds two processes, or after 300 rounds.
        for (int i = 0; i < 300 && create.mAdapter.getCount() < 2; i++) { // the list loads 500 ms after opening
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        ListView list = create.mPullListView.getRefreshableView();
        for (int i = 0; i < 2; i++) {
            // The i-th stored process must match the i-th row, so the screen keeps the store's
            // order.
            JSONObject process = PlatformServer.store().list("processes").getJSONObject(i); // leave, expense
            assertEquals(process.getString("processDefId"), create.mAdapter.getItem(i).getProcessDefId());
            list.performItemClick(create.mAdapter.getView(i, null, list), i, i);
            // The form opens only some time after the tap, so this waits until a start is
            // recorded; peek leaves the intent in place for the read below.
            MsgTestSession.waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);
            Intent form = shadowOf(create).getNextStartedActivity();
            assertEquals(ActivityCordovaWeb.class.getName(), form.getComponent().getClassName());
            // The URL must begin with the session id, the form-open command and a process instance
            // id starting with pi-, whose number is not checked.
            assertTrue(form.getDataString(), form.getDataString().startsWith(PlatformServer.domain() + "/r/w?sid="
                    + PortalEnv.getInstance().getSid() + "&cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN&processInstId=pi-"));
            // The web container's title extra must be the process's appName from the store.
            assertEquals(process.getString("appName"), form.getStringExtra("title"));
        }
    }

    /** The title bar's Refresh button asks the server, shows its message and reloads the list. */
    @Test
    public void refreshButtonReloadsTheToDoList() throws Exception {
        waitForRows(2);
        // Cloning the first stored to-do gives the new row the fields a to-do already has, with
        // only the title changed; it is added after the first load, so only the refresh can bring
        // it into the list.
        JSONObject added = (JSONObject) PlatformServer.store().list("todos").getJSONObject(0).clone();
        added.put("title", "Trip request of Bob");
        PlatformServer.store().list("todos").add(added);
        // The title bar's right button must be visible and labelled Refresh before it is clicked.
        TextView refresh = main.titleBar.getRightButton();
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertEquals("Refresh", refresh.getText().toString());
        refresh.performClick();
        assertEquals(3, waitForRows(3).getCount());
        assertEquals(PlatformServer.store().seed.getJSONObject("texts").getString("todoRefreshed"), ShadowToast.getTextOfLatestToast());
    }

    /** A task that the server lists without a begin time still gets its row. */
    @Test
    public void aTaskWithoutABeginTimeIsListed() throws Exception {
        // The row is added before this test runs the looper at all, and waitForRows(3) expects it
        // among the loaded rows.
        JSONObject added = (JSONObject) PlatformServer.store().list("todos").getJSONObject(0).clone();
        added.put("title", "Trip request of Bob");
        added.put("begintime", "");
        PlatformServer.store().list("todos").add(added);
        ListAdapter rows = waitForRows(3);
        ResultCodes fragment = (ResultCodes) main.getSupportFragmentManager().findFragmentById(IdRes.view_body);
        ListView list = ((PullToRefreshListView) fragment.getView().findViewById(IdRes.list_task)).getRefreshableView();
        for (int i = 0; i < rows.getCount(); i++) {
            // Every row is bound with getView, so an exception while rendering any row, such as
            // the one with the empty begin time, fails the test; only the added row is searched
            // for its title.
            View row = rows.getView(i, null, list);
            if ("Trip request of Bob".equals(((Task) rows.getItem(i)).getTitle())) {
                assertNotNull(text(row, "Trip request of Bob"));
            }
        }
    }

    /** The filter screen shows its owner and date rows; a start date picked there narrows the list. */
    @Test
    public void filterByStartDateKeepsTheLaterTasks() throws Exception {
        waitForRows(2);
        main.findViewById(IdRes.lblFilter).performClick();
        FilterActivity filter = follow(main, FilterActivity.class);
        // Measuring and laying out the decor view at a fixed 720 by 1280 pixels gives each label a
        // real width and height to check.
        View root = filter.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        // Each of the owner, start date and end date rows must have a first child TextView with
        // text and non-zero size.
        for (int row : new int[] {IdRes.owner_lay, IdRes.txtStartDate_lay, IdRes.txtEndDate_lay}) {
            TextView label = (TextView) ((ViewGroup) filter.findViewById(row)).getChildAt(0);
            assertTrue(label.getText().length() > 0 && label.getWidth() > 0 && label.getHeight() > 0);
        }
        filter.findViewById(IdRes.txtStartDate_lay).performClick();
        // Clicking the start date row shows a date picker, fetched here as the latest one shown.
        DatePickerDialog picker = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 11 appears as month 12 in the text checked
        // below, which is written year-month-day with zero padding.
        picker.updateDate(2026, 11, 11);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the positive button posted before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2026-12-11", ((TextView) filter.findViewById(IdRes.txtStartDate)).getText().toString());
        ((CTitleBar) filter.findViewById(IdRes.titleBar)).getRightButton().performClick();
        // The title bar's right button must finish the filter screen.
        assertTrue(filter.isFinishing());
        // Robolectric does not pass a finished activity's result back on its own, so the filter's
        // result code and intent are handed to the main screen by hand, matched to the intent it
        // started for result.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        ListAdapter rows = waitForRows(1);
        // Of the two to-dos, only this one must remain after the start date is applied.
        assertEquals("Expense claim of Bob", ((Task) rows.getItem(0)).getTitle());
    }

    /** An HTTPS server on 127.0.0.1 with a new self-signed certificate, which it also writes to caDir/name. */
    private static HttpsServer httpsServer(File caDir, String name) throws Exception {
        // The PKCS12 keystore goes in caDir's parent, so only the exported certificate ends up
        // inside the CA folder.
        File store = new File(caDir.getParentFile(), name + ".p12");
        // keytool from the running JDK first creates the key pair, then exports the certificate in
        // PEM form to caDir/name.
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        // The subject alternative name is the loopback IP, so hostname checks pass when the URL
        // uses that IP rather than a name.
        for (String[] args : new String[][] {
                {"-genkeypair", "-keyalg", "RSA", "-dname", "CN=" + name, "-ext", "san=ip:127.0.0.1", "-validity", "2"},
                {"-exportcert", "-rfc", "-file", new File(caDir, name).getPath()}}) {
            // Both runs share the keystore, password and alias; each appends its own arguments to
            // these.
            ProcessBuilder run = new ProcessBuilder(keytool, "-keystore", store.getPath(), "-storepass", "secret", "-alias", name);
            run.command().addAll(Arrays.asList(args));
            // Output is discarded, and the exit status must be 0, so a keytool failure stops the
            // test here.
            assertEquals(0, run.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor());
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, "secret".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "secret".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Only key managers are given: the server presents its certificate and does not ask
        // clients for one.
        ssl.init(kmf.getKeyManagers(), null, null);
        // Port 0 takes any free port, which the test reads back later through getAddress().
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            // Every path answers 200 with no body, since a length of -1 means no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** With two CA certificates in the portal's CA folder, opening the process center trusts a server of either. */
    @Test
    public void serversOfEachPortalCertificateAreTrusted() throws Exception {
        // mkdirs must return true, so the CA folder must not exist yet under the app's files
        // directory.
        File caDir = new File(main.getFilesDir(), "ca");
        assertTrue(caDir.mkdirs());
        HttpsServer[] servers = {httpsServer(caDir, "first"), httpsServer(caDir, "second")};
        // The default HTTPS socket factory is JVM-wide; it is saved here and restored in finally,
        // so a factory set while opening the screen does not carry into other tests.
        SSLSocketFactory before = HttpsURLConnection.getDefaultSSLSocketFactory();
        try {
            // A second MainTabActivity is built from the same intent now that the certificates
            // exist, since the one from setUp was created before the folder was filled.
            Robolectric.buildActivity(MainTabActivity.class, main.getIntent()).setup();
            for (HttpsServer server : servers) {
                URL url = new URL("https://127.0.0.1:" + server.getAddress().getPort() + "/");
                // Each request must return 200, which needs the default HTTPS trust to accept that
                // server's self-signed certificate.
                assertEquals(200, ((HttpsURLConnection) url.openConnection()).getResponseCode());
            }
        } finally {
            // Runs even if an assertion failed, restoring the factory and stopping both servers at
            // once.
            HttpsURLConnection.setDefaultSSLSocketFactory(before);
            for (HttpsServer server : servers) {
                server.stop(0);
            }
        }
    }
}
