package com.evvalio.apps.notepad.android.http;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evvalio.apps.notepad.android.bean.NoteBean;
import com.evvalio.apps.notepad.android.util.PlatformInfo;
import com.evvalio.apps.notepad.android.util.PreferenceHelper;
import com.evvalio.apps.notepad.android.util.StringUtil;
import com.evvalio.apps.tools.aslp.AslpAsyncTask;
import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpSidUpdateListener;
import com.evvalio.apps.tools.aslp.AslpUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;

/**
 * Holds only static methods, and each request passes ASLPNAME as the app name to
 * AslpUtil.createAslpTask.
 */
public final class RequestHelper {
    /**
     * Passed as the third argument of every createAslpTask call in this class.
     */
    public static final String ASLPNAME = "com.evvalio.apps.notepad.android";

    /**
     * Requests the detail of one note by sending its id as notePadId, with no lastUpdateTime.
     */
    public static void getNotePadById(Context mContext, String notePadId, AslpCallBack callBack) {
        JSONObject jo = new JSONObject();
        jo.put("notePadId", notePadId);
        // Registered before the task is built, so a session id renewed during this request updates
        // the stored token. An empty current value is ignored, which leaves the old token in
        // place.
        AslpSidUpdateListener listener = new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String current, String before) {
                if (!TextUtils.isEmpty(current)) {
                    PlatformInfo.getInstance().setToken(current);
                }
            }
        };
        AslpUtil.setAslpSidUpdateListener(listener);
        // The token is read when the task is created, so the request carries the value stored
        // before it runs, not one renewed by it.
        AslpAsyncTask task = AslpUtil.createAslpTask(
                mContext,
                PlatformInfo.getInstance().getDomain(),
                ASLPNAME,
                "aslp://com.evvalio.apps.notepad/queryNotePadDetail",
                jo.toString(),
                PlatformInfo.getInstance().getToken());
        // The callback is attached before execute so that results from the task reach it.
        task.setCallBack(callBack);
        task.execute();
    }

    /**
     * Saves one note and reports through a callback that shows a message. getNoteContent and
     * getNoteTitle must be non-null. getSynchornization must also be non-null whenever the id is
     * set, because equals is called on it.
     */
    public static void saveNote(Context mContext, NoteBean mNownb, BackGroundAslpCallBackShowMSG callBack) {
        JSONObject jo = new JSONObject();
        // The id is sent only when the note has one and its synchronization value is not "2";
        // otherwise notePadId is left out of the payload.
        if (mNownb.getId() != null && !mNownb.getSynchornization().equals("2"))
            jo.put("notePadId", mNownb.getId());
        Date ds = PreferenceHelper.getLastUpdateTime();
        if (ds != null) {
            // When no time is stored, lastUpdateTime is left out of the payload entirely rather
            // than sent as null.
            jo.put("lastUpdateTime", StringUtil.longToDateTime(ds));
        }
        // Newlines become <br> before percent-encoding, so "a\nb" is sent as "a%3Cbr%3Eb". The
        // title on the next line is encoded without this replacement.
        jo.put("noteContent", Uri.encode(mNownb.getNoteContent().replaceAll("\n", "<br>")));
        jo.put("noteTitle", Uri.encode(mNownb.getNoteTitle()));
        AslpSidUpdateListener listener = new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String current, String before) {
                if (!TextUtils.isEmpty(current)) {
                    PlatformInfo.getInstance().setToken(current);
                }
            }
        };
        AslpUtil.setAslpSidUpdateListener(listener);
        // This is the same saveNotePad endpoint the progress overloads use, so both overloads send
        // identical requests.
        AslpAsyncTask task = AslpUtil.createAslpTask(
                mContext,
                PlatformInfo.getInstance().getDomain(),
                ASLPNAME,
                "aslp://com.evvalio.apps.notepad/saveNotePad",
                jo.toString(),
                PlatformInfo.getInstance().getToken());
        task.setCallBack(callBack);
        task.execute();
    }

    /**
     * Fetches all note ids. The request body is an empty string rather than a JSON object.
     */
    public static void queryAllNotes(Context mContext, AslpCallBack callBack) {
        AslpSidUpdateListener listener = new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String current, String before) {
                if (!TextUtils.isEmpty(current)) {
                    PlatformInfo.getInstance().setToken(current);
                }
            }
        };
        AslpUtil.setAslpSidUpdateListener(listener);
        AslpAsyncTask task = AslpUtil.createAslpTask(
                mContext,
                PlatformInfo.getInstance().getDomain(),
                ASLPNAME,
                "aslp://com.evvalio.apps.notepad/queryAllNotePadIds",
                "",
                PlatformInfo.getInstance().getToken());
        task.setCallBack(callBack);
        task.execute();
    }

    /**
     * Builds the same payload as the message-showing overload, but the progress callback is also
     * given the task itself.
     */
    public static void saveNote(Context mContext, NoteBean mNownb, CallBackWithProgress callBack) {
        JSONObject jo = new JSONObject();
        if (mNownb.getId() != null && !mNownb.getSynchornization().equals("2"))
            jo.put("notePadId", mNownb.getId());
        Date ds = PreferenceHelper.getLastUpdateTime();
        if (ds != null) {
            jo.put("lastUpdateTime", StringUtil.longToDateTime(ds));
        }
        jo.put("noteContent", Uri.encode(mNownb.getNoteContent().replaceAll("\n", "<br>")));
        jo.put("noteTitle", Uri.encode(mNownb.getNoteTitle()));
        AslpSidUpdateListener listener = new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String current, String before) {
                if (!TextUtils.isEmpty(current)) {
                    PlatformInfo.getInstance().setToken(current);
                }
            }
        };
        AslpUtil.setAslpSidUpdateListener(listener);
        AslpAsyncTask task = AslpUtil.createAslpTask(
                mContext,
                PlatformInfo.getInstance().getDomain(),
                ASLPNAME,
                "aslp://com.evvalio.apps.notepad/saveNotePad",
                jo.toString(),
                PlatformInfo.getInstance().getToken());
        // The task is handed to the callback before execute, so the callback already holds it
        // before any result can arrive.
        callBack.setAslpTask(task);
        task.setCallBack(callBack);
        task.execute();
    }

    /**
     * Sends the saveNote payload to the same saveNotePad endpoint.
     */
    public static void overrideNote(Context mContext, NoteBean mNownb, CallBackWithProgress callBack) {
        JSONObject jo = new JSONObject();
        if (mNownb.getId() != null && !mNownb.getSynchornization().equals("2"))
            jo.put("notePadId", mNownb.getId());
        Date ds = PreferenceHelper.getLastUpdateTime();
        if (ds != null) {
            jo.put("lastUpdateTime", StringUtil.longToDateTime(ds));
        }
        jo.put("noteContent", Uri.encode(mNownb.getNoteContent().replaceAll("\n", "<br>")));
        // This override flag is the only key that separates this request from a plain save.
        jo.put("override", true);
        jo.put("noteTitle", Uri.encode(mNownb.getNoteTitle()));
        AslpSidUpdateListener listener = new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String current, String before) {
                if (!TextUtils.isEmpty(current)) {
                    PlatformInfo.getInstance().setToken(current);
                }
            }
        };
        AslpUtil.setAslpSidUpdateListener(listener);
        AslpAsyncTask task = AslpUtil.createAslpTask(
                mContext,
                PlatformInfo.getInstance().getDomain(),
                ASLPNAME,
                "aslp://com.evvalio.apps.notepad/saveNotePad",
                jo.toString(),
                PlatformInfo.getInstance().getToken());
        callBack.setAslpTask(task);
        task.setCallBack(callBack);
        task.execute();
    }

    /**
     * Uploads a batch of notes in one request as a notepads array, in list order. An empty list
     * still sends a request, with an empty array.
     */
    public static void updateNotes(Context mContext, ArrayList<NoteBean> nbs, AslpCallBack callBack) {
        JSONObject jo = new JSONObject();
        // The stored time is read once for the whole batch, not once per note.
        Date ds = PreferenceHelper.getLastUpdateTime();
        if (ds != null) {
            jo.put("lastUpdateTime", StringUtil.longToDateTime(ds));
        }
        JSONArray ja = new JSONArray();
        for (int i = 0; i < nbs.size(); i++) {
            NoteBean nb = nbs.get(i);
            JSONObject njo = new JSONObject();
            // For each note, id is left out when the synchronization value is "2".
            // getSynchornization must be non-null for every element.
            if (!nb.getSynchornization().equals("2")) {
                njo.put("id", nb.getId());
            }
            // Unlike saveNote, the title here also has newlines turned into <br> before encoding.
            njo.put("noteTitle", Uri.encode(nb.getNoteTitle().replaceAll("\n", "<br>")));
            njo.put("noteContent", Uri.encode(nb.getNoteContent().replaceAll("\n", "<br>")));
            // dataStatus is sent as the bean holds it, with no encoding.
            njo.put("dataStatus", nb.getDataStatus());
            ja.add(njo);
        }
        jo.put("notepads", ja);
        AslpSidUpdateListener listener = new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String current, String before) {
                if (!TextUtils.isEmpty(current)) {
                    PlatformInfo.getInstance().setToken(current);
                }
            }
        };
        AslpUtil.setAslpSidUpdateListener(listener);
        AslpAsyncTask task = AslpUtil.createAslpTask(
                mContext,
                PlatformInfo.getInstance().getDomain(),
                ASLPNAME,
                "aslp://com.evvalio.apps.notepad/uploadNotePads",
                jo.toString(),
                PlatformInfo.getInstance().getToken());
        task.setCallBack(callBack);
        task.execute();
    }

    /**
     * Moves one note to the trash through moveToTrash. It sends the id together with the stored
     * lastUpdateTime when one exists.
     */
    public static void moveNoteToTrash(Context mContext, String noteId, AslpCallBack callBack) {
        JSONObject jo = new JSONObject();
        Date ds = PreferenceHelper.getLastUpdateTime();
        if (ds != null) {
            jo.put("lastUpdateTime", StringUtil.longToDateTime(ds));
        }
        jo.put("notePadId", noteId);
        AslpSidUpdateListener listener = new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String current, String before) {
                if (!TextUtils.isEmpty(current)) {
                    PlatformInfo.getInstance().setToken(current);
                }
            }
        };
        AslpUtil.setAslpSidUpdateListener(listener);
        AslpAsyncTask task = AslpUtil.createAslpTask(
                mContext,
                PlatformInfo.getInstance().getDomain(),
                ASLPNAME,
                "aslp://com.evvalio.apps.notepad/moveToTrash",
                jo.toString(),
                PlatformInfo.getInstance().getToken());
        task.setCallBack(callBack);
        task.execute();
    }

    /**
     * Queries the notes of one notePadType. lastUpdateTime comes from the lastUpdateDate argument,
     * not from PreferenceHelper, and is left out when that argument is null.
     */
    public static void getNoteList(Context mContext, String noteType, Integer page, Integer limit, @Nullable Date lastUpdateDate, AslpCallBack callBack) {
        JSONObject jo = new JSONObject();
        jo.put("notePadType", noteType);
        if (lastUpdateDate != null) {
            jo.put("lastUpdateTime", StringUtil.longToDateTime(lastUpdateDate));
        }
        AslpSidUpdateListener listener = new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String current, String before) {
                if (!TextUtils.isEmpty(current)) {
                    PlatformInfo.getInstance().setToken(current);
                }
            }
        };
        AslpUtil.setAslpSidUpdateListener(listener);
        AslpAsyncTask task = AslpUtil.createAslpTask(
                mContext,
                PlatformInfo.getInstance().getDomain(),
                ASLPNAME,
                "aslp://com.evvalio.apps.notepad/queryNotePads",
                jo.toString(),
                PlatformInfo.getInstance().getToken());
        task.setCallBack(callBack);
        task.execute();
    }

    /**
     * Restores a trashed note through the recoverNotePad endpoint, with the same payload shape as
     * moveNoteToTrash.
     */
    public static void restoreNote(Context mContext, String noteId, AslpCallBack callBack) {
        JSONObject jo = new JSONObject();
        Date ds = PreferenceHelper.getLastUpdateTime();
        if (ds != null) {
            jo.put("lastUpdateTime", StringUtil.longToDateTime(ds));
        }
        jo.put("notePadId", noteId);
        AslpSidUpdateListener listener = new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String current, String before) {
                if (!TextUtils.isEmpty(current)) {
                    PlatformInfo.getInstance().setToken(current);
                }
            }
        };
        AslpUtil.setAslpSidUpdateListener(listener);
        AslpAsyncTask task = AslpUtil.createAslpTask(
                mContext,
                PlatformInfo.getInstance().getDomain(),
                ASLPNAME,
                "aslp://com.evvalio.apps.notepad/recoverNotePad",
                jo.toString(),
                PlatformInfo.getInstance().getToken());
        task.setCallBack(callBack);
        task.execute();
    }

    /**
     * Empties the trash. Like queryAllNotes, it sends an empty string as the body.
     */
    public static void clearTrash(Context mContext, AslpCallBack callBack) {
        AslpSidUpdateListener listener = new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String current, String before) {
                if (!TextUtils.isEmpty(current)) {
                    PlatformInfo.getInstance().setToken(current);
                }
            }
        };
        AslpUtil.setAslpSidUpdateListener(listener);
        AslpAsyncTask task = AslpUtil.createAslpTask(
                mContext,
                PlatformInfo.getInstance().getDomain(),
                ASLPNAME,
                "aslp://com.evvalio.apps.notepad/clearTrash",
                "",
                PlatformInfo.getInstance().getToken());
        task.setCallBack(callBack);
        task.execute();
    }

    /**
     * Deletes one note through deleteNotePad, sending only notePadId with no lastUpdateTime.
     */
    public static void deleteFormTrash(Context mContext, String noteId, AslpCallBack callBack) {
        JSONObject jo = new JSONObject();
        jo.put("notePadId", noteId);
        AslpSidUpdateListener listener = new AslpSidUpdateListener() {
            @Override
            public void onUpdate(String current, String before) {
                if (!TextUtils.isEmpty(current)) {
                    PlatformInfo.getInstance().setToken(current);
                }
            }
        };
        AslpUtil.setAslpSidUpdateListener(listener);
        AslpAsyncTask task = AslpUtil.createAslpTask(
                mContext,
                PlatformInfo.getInstance().getDomain(),
                ASLPNAME,
                "aslp://com.evvalio.apps.notepad/deleteNotePad",
                jo.toString(),
                PlatformInfo.getInstance().getToken());
        task.setCallBack(callBack);
        task.execute();
    }

}
