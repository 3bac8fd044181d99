/*
 * Each test here runs a task's detail screen end to end against the test server's store, opened
 * from the to-do list the way a user taps it. The shared steps come from TaskmgtSession. Dialogs,
 * menu items and rows are driven through Robolectric shadows. The tests then poll the server
 * record with runUntil until the change shows, and only then assert on it. Detail rows are found
 * by item type, or by file id, rather than by fixed position, because the adapter's row order
 * depends on the task's content.
 */
package com.evvalio.apps.taskmgt.android.ui.activity;

import static com.evvalio.apps.taskmgt.android.ui.activity.TaskmgtSession.bindRow;
import static com.evvalio.apps.taskmgt.android.ui.activity.TaskmgtSession.follow;
import static com.evvalio.apps.taskmgt.android.ui.activity.TaskmgtSession.open;
import static com.evvalio.apps.taskmgt.android.ui.activity.TaskmgtSession.openDetail;
import static com.evvalio.apps.taskmgt.android.ui.activity.TaskmgtSession.returnResult;
import static com.evvalio.apps.taskmgt.android.ui.activity.TaskmgtSession.runUntil;
import static com.evvalio.apps.taskmgt.android.ui.activity.TaskmgtSession.task;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.ContactBean;
import com.evvalio.apps.taskmgt.android.model.DetailItem;
import com.evvalio.apps.taskmgt.android.model.TaskTimeItem;
import com.evvalio.apps.taskmgt.android.transfer.download.DownloadManager;
import com.evvalio.apps.taskmgt.android.transfer.download.DownloadTask;
import com.evvalio.apps.taskmgt.android.transfer.service.DownLoaderService;
import com.evvalio.apps.taskmgt.android.ui.adapter.PrincipalAdapter;
import com.evvalio.apps.taskmgt.android.ui.adapter.TaskDetailCommonAdapter;
import com.evvalio.apps.taskmgt.android.util.CacheUtil;
import com.lib.gallery.PhotoViewActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A task's detail opened from the to-do list: checklist, attachments, comments, principal. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailActivityTest {

    /**
     * Bytes served for every picked file; the upload test compares the downloaded file against
     * them.
     */
    private static final byte[] IMAGE = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};

    @Test
    public void titlePriorityDeadlineAndLabelAreEdited() throws Exception {
        TaskDetailActivity detail = openDetail(open(), "t-2");
        shadowOf(detail).clickMenuItem(R.id.action_edit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText("Fix the login page");
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(1)).setText("Both themes");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Saving is asynchronous, so the test polls the stored task until its taskContent changes.
        runUntil(() -> "Fix the login page".equals(task("t-2").getString("taskContent")));
        assertEquals("Both themes", task("t-2").getString("taskDesc"));

        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.recyclerView);
        TaskDetailCommonAdapter adapter = (TaskDetailCommonAdapter) rows.getAdapter();
        // The row found by type 2001 opens a list dialog when tapped; picking item 0 must store
        // priority "1".
        bindRow(adapter, rows, rowOf(adapter, 2001)).itemView.findViewById(R.id.common_lay).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        runUntil(() -> "1".equals(task("t-2").getString("priority")));
        assertEquals("1", task("t-2").getString("priority"));

        View deadline = bindRow(adapter, rows, rowOf(adapter, 2000)).itemView;
        assertNull("a date row has no radio button", deadline.findViewById(R.id.check));
        deadline.findViewById(R.id.common_lay).performClick();
        // Idling the main looper lets the posted tap run, so the date dialog exists before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month index 11 is the twelfth month, and that
        // matches the "-12-" in the stored deadline string.
        date.updateDate(2026, 11, 31);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(() -> "2026-12-31".equals(task("t-2").getString("deadline")));
        assertEquals("2026-12-31", task("t-2").getString("deadline"));

        shadowOf(detail).clickMenuItem(R.id.action_label);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("urgent");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // list gives an empty array until the labels key exists, so the size check is safe to
        // poll.
        runUntil(() -> list("t-2", "labels").size() == 1);
        assertEquals("urgent", list("t-2", "labels").getJSONObject(0).getString("labelName"));
    }

    @Test
    public void labelAddedToATaskWithACommentGoesJustBeforeTheComment() throws Exception {
        TaskmgtTabActivity tabs = open();
        // The comment is added straight into the server store before the detail opens, so it
        // arrives with the task load.
        JSONObject said = new JSONObject();
        said.put("id", "c-1");
        said.put("taskId", "t-2");
        said.put("commentContent", "Looks good");
        said.put("createUser", "bob");
        said.put("createUserName", "Bob Li");
        task("t-2").getJSONArray("comments").add(said);
        TaskDetailActivity detail = openDetail(tabs, "t-2");
        TaskDetailCommonAdapter adapter = (TaskDetailCommonAdapter) ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter();
        // Type 1115 is the row that carries a comment model, as the comment test reads it.
        runUntil(() -> rowOf(adapter, 1115) >= 0);

        shadowOf(detail).clickMenuItem(R.id.action_label);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("urgent");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row type that appears once the label is saved.
        runUntil(() -> rowOf(adapter, 1126) >= 0);
        // The new row must sit exactly one place above the comment row.
        assertEquals(rowOf(adapter, 1115) - 1, rowOf(adapter, 1126));
    }

    @Test
    public void checklistItemIsAddedFromTheMenuAndDeletedFromItsRow() throws Exception {
        TaskDetailActivity detail = openDetail(open(), "t-2");
        shadowOf(detail).clickMenuItem(R.id.action_check);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Check the logs");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(() -> list("t-2", "details").size() == 1);
        assertEquals("Check the logs", list("t-2", "details").getJSONObject(0).getString("taskContent"));

        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.recyclerView);
        TaskDetailCommonAdapter adapter = (TaskDetailCommonAdapter) rows.getAdapter();
        runUntil(() -> rowOf(adapter, 1113) >= 0);
        // The checklist row's delete button asks for confirmation; its positive button performs
        // the delete.
        bindRow(adapter, rows, rowOf(adapter, 1113)).itemView.findViewById(R.id.check_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(() -> list("t-2", "details").isEmpty());
        assertEquals(0, list("t-2", "details").size());
    }

    @Test
    public void attachedFileIsUploadedThenDownloadedFromItsRowAndOpened() throws Exception {
        TaskDetailActivity detail = openDetail(open(), "t-2");
        // Registers the content URI so that the activity can both read its bytes and query its
        // name.
        Uri picked = pickable(detail, "shot.png");
        shadowOf(detail).clickMenuItem(R.id.action_attach);
        // Returns the picker's own intent as finished with RESULT_OK, carrying the picked URI.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        runUntil(() -> list("t-2", "files").size() == 1);
        JSONObject file = list("t-2", "files").getJSONObject(0);
        assertEquals("shot.png", file.getString("fileName"));

        // the stored file's row (the upload's own row shows until the reply) downloads it again
        // (DownLoaderService) and opens it in the photo viewer
        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.recyclerView);
        TaskDetailCommonAdapter adapter = (TaskDetailCommonAdapter) rows.getAdapter();
        String id = file.getString("id");
        runUntil(() -> fileRow(adapter, id) >= 0);
        bindRow(adapter, rows, fileRow(adapter, id)).itemView.findViewById(R.id.attach_download).performClick();
        // The download button only starts the service; Robolectric records the intent and does not
        // run the service.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownLoaderService.class.getName(), start.getComponent().getClassName());
        // Builds and starts the service by hand from the recorded intent, with flags 0 and start
        // id 1.
        Robolectric.buildService(DownLoaderService.class, start).create().startCommand(0, 1);
        // DownloadManager is a singleton keyed by file id, so the test polls the task for that id
        // until it is finished.
        runUntil(() -> DownloadManager.getInstance().findDownloadTaskById(id).getStatus() == DownloadTask.STATUS_FINISHED);
        DownloadTask done = DownloadManager.getInstance().findDownloadTaskById(id);
        // The server keeps the uploaded bytes, so the saved file must equal IMAGE byte for byte.
        assertArrayEquals(IMAGE, Files.readAllBytes(Paths.get(done.getDownloadSavePath())));
        bindRow(adapter, rows, fileRow(adapter, id)).itemView.findViewById(R.id.attach_open).performClick();
        // An opened image attachment starts PhotoViewActivity.
        assertEquals(PhotoViewActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void seededAttachmentIsDownloadedAndOpenedAndAnotherIsDeletedKeepingTheCachedList() throws Exception {
        TaskmgtTabActivity tabs = open();
        // a second attachment on the task
        JSONObject other = (JSONObject) task("t-1").getJSONArray("files").getJSONObject(0).clone();
        other.put("id", "f-2");
        task("t-1").getJSONArray("files").add(other);
        TaskDetailActivity detail = openDetail(tabs, "t-1");
        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.recyclerView);
        TaskDetailCommonAdapter adapter = (TaskDetailCommonAdapter) rows.getAdapter();
        runUntil(() -> fileRow(adapter, "f-2") >= 0);
        bindRow(adapter, rows, fileRow(adapter, "f-1")).itemView.findViewById(R.id.attach_download).performClick();
        Robolectric.buildService(DownLoaderService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        runUntil(() -> DownloadManager.getInstance().findDownloadTaskById("f-1").getStatus() == DownloadTask.STATUS_FINISHED);
        byte[] pdf = Files.readAllBytes(Paths.get(DownloadManager.getInstance().findDownloadTaskById("f-1").getDownloadSavePath()));
        // The seeded attachment's first four bytes must read "%PDF".
        assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));
        bindRow(adapter, rows, fileRow(adapter, "f-1")).itemView.findViewById(R.id.attach_open).performClick();
        // Opening a non-image attachment starts an activity that carries the file's MIME type.
        assertEquals("application/pdf", shadowOf(detail).getNextStartedActivity().getType());

        // deleting the other one saves the to-do list's cache, f-1 with its download
        bindRow(adapter, rows, fileRow(adapter, "f-2")).itemView.findViewById(R.id.attach_delete).performClick();
        // Confirms the delete in the dialog that the delete button raises.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(() -> fileRow(adapter, "f-2") < 0);
        // Reads the to-do list cache written by the delete; the unchecked cast assumes it holds
        // TaskTimeItem entries.
        ArrayList<TaskTimeItem> cached = (ArrayList<TaskTimeItem>) CacheUtil.getTodoTasksItemCache(detail);
        assertNotNull("the cached to-do list is kept", cached);
        // Only entries for t-1 are checked: each must keep f-1 as its single file.
        for (TaskTimeItem item : cached) {
            if (item.getTaskModel() != null && "t-1".equals(item.getTaskModel().getId())) {
                assertEquals("f-1", item.getTaskModel().getFiles().get(0).getId());
                assertEquals(1, item.getTaskModel().getFiles().size());
            }
        }
    }

    @Test
    public void commentWithAnAttachmentIsSavedAfterTheUpload() throws Exception {
        TaskDetailActivity detail = openDetail(open(), "t-1");
        shadowOf(detail).clickMenuItem(R.id.action_comment);
        TaskCommentActivity comment = follow(detail, TaskCommentActivity.class);
        Uri picked = pickable(comment, "notes.txt");
        // The attach button starts the system picker, whose result is fed back below.
        comment.findViewById(R.id.comment_attach).performClick();
        shadowOf(comment).receiveResult(shadowOf(comment).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        ((EditText) comment.findViewById(R.id.comment_input)).setText("See the notes");
        comment.findViewById(R.id.comment_send).performClick();
        // The comment screen finishes once the save has gone through, so waiting for that orders
        // the checks after the upload.
        runUntil(comment::isFinishing);
        JSONObject saved = list("t-1", "comments").getJSONObject(0);
        assertEquals("See the notes", saved.getString("commentContent"));
        assertEquals("notes.txt", saved.getString("attachmentName"));

        // Passing the child's result back makes the detail screen reload, so the new comment row
        // appears.
        returnResult(detail, comment);
        TaskDetailCommonAdapter adapter = (TaskDetailCommonAdapter) ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter();
        runUntil(() -> rowOf(adapter, 1115) >= 0);
        assertEquals("notes.txt", adapter.getItem(rowOf(adapter, 1115)).getCommentModel().getAttachmentName());
    }

    @Test
    public void principalIsPickedFromTheOrganisation() throws Exception {
        TaskDetailActivity detail = openDetail(open(), "t-2");
        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.recyclerView);
        TaskDetailCommonAdapter adapter = (TaskDetailCommonAdapter) rows.getAdapter();
        // Tapping the 2003 row starts TaskPrincipalActivity.
        runUntil(() -> rowOf(adapter, 2003) >= 0);
        bindRow(adapter, rows, rowOf(adapter, 2003)).itemView.findViewById(R.id.common_lay).performClick();
        TaskPrincipalActivity people = follow(detail, TaskPrincipalActivity.class);
        RecyclerView list = ((UltimateRecyclerView) people.findViewById(R.id.id_recyclerview)).mRecyclerView;
        PrincipalAdapter principals = (PrincipalAdapter) list.getAdapter();
        // The last row of the principal list holds btn_lay, whose tap starts MulSelectActivity.
        bindRow(principals, list, principals.mItems.size() - 1).itemView.findViewById(R.id.btn_lay).performClick();

        MulSelectActivity picker = follow(people, MulSelectActivity.class);
        EditText search = (EditText) picker.findViewById(R.id.serchEdit);
        search.setText("bob");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = (ListView) picker.findViewById(R.id.list_search).findViewById(R.id.list_child);
        runUntil(() -> found.getAdapter().getCount() > 0);
        // Every result row whose ContactBean has user id bob gets clicked; the item click needs no
        // view.
        for (int i = 0; i < found.getAdapter().getCount(); i++) {
            Object row = found.getAdapter().getItem(i);
            if (row instanceof ContactBean && "bob".equals(((ContactBean) row).getUserId())) {
                found.performItemClick(null, i, i);
            }
        }
        picker.findViewById(R.id.ok_button).performClick();
        returnResult(people, picker);
        // The task has one principal already, so bob is expected as the second entry, at index 1.
        runUntil(() -> list("t-2", "principalData").size() == 2);
        assertEquals("bob", list("t-2", "principalData").getJSONObject(1).getString("user"));
    }

    @Test
    public void insiderTickedInEditModeIsRemoved() throws Exception {
        TaskDetailActivity detail = openDetail(open(), "t-1");
        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.recyclerView);
        TaskDetailCommonAdapter adapter = (TaskDetailCommonAdapter) rows.getAdapter();
        runUntil(() -> rowOf(adapter, 2004) >= 0);
        bindRow(adapter, rows, rowOf(adapter, 2004)).itemView.findViewById(R.id.common_lay).performClick();
        TaskPrincipalActivity people = follow(detail, TaskPrincipalActivity.class);
        RecyclerView list = ((UltimateRecyclerView) people.findViewById(R.id.id_recyclerview)).mRecyclerView;
        PrincipalAdapter insiders = (PrincipalAdapter) list.getAdapter();
        // Menu item 1 is tapped before the member row and menu item 2 after it; the removal shows
        // only in that order.
        shadowOf(people).clickMenuItem(1);
        bindRow(insiders, list, 0).itemView.findViewById(R.id.member_item).performClick();
        shadowOf(people).clickMenuItem(2);
        runUntil(() -> list("t-1", "insiderData").isEmpty());
        assertEquals(0, list("t-1", "insiderData").size());
        // Removing the insider leaves the single principal entry as it was.
        assertEquals(1, list("t-1", "principalData").size());
    }

    /** A file the system picker hands back (name and content). */
    private static Uri pickable(Activity activity, String name) {
        Uri uri = Uri.parse("content://com.example.files/" + name);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(IMAGE));
        shadowOf(activity.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public String getString(int column) {
                return name;
            }

            @Override
            public void close() {
            }
        });
        return uri;
    }

    /**
     * Returns the first row whose type matches, or -1; rows of type 1112 also match on their
     * common type.
     */
    private static int rowOf(TaskDetailCommonAdapter adapter, int type) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            DetailItem item = adapter.getItem(i);
            // the rows of the task's fields (1112) go by their field: 2003 the principal
            if (item != null && (item.getType() == type || item.getType() == 1112 && item.getCommonType() == type)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first row whose file model has the given id, or -1 while no such row exists.
     */
    private static int fileRow(TaskDetailCommonAdapter adapter, String fileId) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) != null && adapter.getItem(i).getFileModel() != null && fileId.equals(adapter.getItem(i).getFileModel().getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An absent key yields an empty array, so size and emptiness checks work before the first item
     * is added.
     */
    private static JSONArray list(String taskId, String key) {
        JSONArray a = task(taskId).getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }
}
