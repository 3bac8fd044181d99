/*
 * Wraps note reads and writes against the local database in static calls, each of which fetches
 * the shared DBManager for the given context. Rows are keyed by the realid column. dataStatus '1'
 * rows form the main list and '0' rows the trash, as moveNoteToTrash and restoreFromTrash show.
 * Trash clearing uses markers: rows get modifitype '3' and synchornization '3', and later calls
 * select or delete rows with modifitype '3' and synchornization '3' or '4'. Query methods catch
 * exceptions and return null instead of a list.
 */
package com.evvalio.apps.notepad.android.util;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.evvalio.apps.notepad.android.bean.NoteBean;
import com.evvalio.apps.notepad.android.util.db.DBConfig;
import com.evvalio.apps.notepad.android.util.db.DBManager;

import java.util.Date;
import java.util.List;

public class DBUtil {
	/**
	 * Keeps the clash content: it moves into noteContent, the clash field is emptied,
	 * synchornization is set to '1', and the whole bean is written to the row with the same
	 * realid. The bean changes in place even when no row matches. The method returns true only if
	 * at least one row was updated.
	 */
	public static boolean OverrideLocalNote(Context context, NoteBean note) {
		DBManager db = DBManager.getInstance(context);
		note.setSynchornization("1");
		note.setNoteContent(note.getClashNoteContent());
		note.setClashNoteContent("");
		int effect = db.updateData(DBConfig.TABLE_NAME[0], note,
				"realid = ?", new String[] { note.getId() });
		return effect > 0;
	}

	/**
	 * Deletes every row of every table in DBConfig.TABLE_NAME and closes the manager. It then
	 * stores -1 as the last update time, which PreferenceHelper.getLastUpdateTime reads back as
	 * null.
	 */
	public static void clearSavedData(Context context) {
		DBManager db = DBManager.getInstance(context);
		for (int i = 0; i < DBConfig.TABLE_NAME.length; i++) {
			db.deleteData(DBConfig.TABLE_NAME[i], "", null);
		}
		db.close();
		PreferenceHelper.saveLastUpdateTime(new Date(-1));
	}

	/**
	 * Permanently deletes every row whose dataStatus is '0', whatever its sync markers.
	 */
	public static void clearTrash(Context context) {
		DBManager db = DBManager.getInstance(context);
		db.deleteData(DBConfig.TABLE_NAME[0], "dataStatus = ?",
				new String[] { "0" });
	}

	/**
	 * Deletes the row with this realid whatever its status, and returns true if a row was removed.
	 */
	public static boolean deleteFormTrash(Context context, String id) {
		DBManager db = DBManager.getInstance(context);
		int effect = db.deleteData(DBConfig.TABLE_NAME[0], "realid = ? ",
				new String[] { id });
		return effect > 0;
	}

	/**
	 * Returns rows marked by setTrashClearStatus or setTrashNoteClearStatus whose synchornization
	 * is '3' or '4'.
	 */
	public static List<NoteBean> getClearFormTrashNote(Context context) {
		DBManager db = DBManager.getInstance(context);
		List<NoteBean> noteList = null;
		try {
			noteList = db
					.queryData2Object(
							"select * from data where modifitype = '3' and synchornization in('3','4')",
							null, NoteBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return noteList;
	}

	/**
	 * Lists trash rows not yet marked as cleared, newest first. The 'is null' test keeps rows with
	 * no modifitype, because a SQL comparison with null is never true.
	 */
	public static List<NoteBean> getDeletedNoteList(Context context) {
		DBManager db = DBManager.getInstance(context);
		List<NoteBean> noteList = null;
		try {
			noteList = db
					.queryData2Object(
							"select * from data where dataStatus = ? and (modifitype != '3' or modifitype  is null) order by dbUpdateTime desc",
							new String[] { "0" }, NoteBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return noteList;
	}

	/**
	 * Returns the single row with this realid. No match gives null, and more than one match logs
	 * an error and also gives null.
	 */
	public static NoteBean getLocalNoteById(Context context, String id) {
		DBManager db = DBManager.getInstance(context);
		NoteBean localNote = null;
		try {
			List<NoteBean> localNotes = db
					.queryData2Object("select * from data where realid = ?",
							new String[] { id }, NoteBean.class);
			if (localNotes.size() == 1) {
				localNote = localNotes.get(0);
			} else if (localNotes.size() > 1) {
				Log.e("Datebase", id + "数据重复");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return localNote;
	}

	public static List<NoteBean> getNoteBeans(Context context, int offset,
			int itemCount) {
		return getNoteBeans(context, offset, itemCount, false);
	}

	public static List<NoteBean> getNoteBeansFromTrash(Context context,
			int offset, int itemCount) {
		return getNoteBeans(context, offset, itemCount, true);
	}

	/**
	 * Returns main-list rows, newest first, leaving out those with synchornization '3'.
	 */
	public static List<NoteBean> getNoteList(Context context) {
		DBManager db = DBManager.getInstance(context);
		List<NoteBean> noteList = null;
		try {
			noteList = db
					.queryData2Object(
							"select * from data where dataStatus = ? and synchornization != '3'"
									+ " order by dbUpdateTime desc",
							new String[] { "1" }, NoteBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return noteList;
	}

	/**
	 * Selects rows with synchornization 2, plus rows with synchornization 3 that are not marked
	 * modifitype 3, so rows cleared from the trash are left out.
	 */
	public static List<NoteBean> getUnSynchronizedData(Context context) {
		DBManager db = DBManager.getInstance(context);
		List<NoteBean> noteList = null;
		try {
			noteList = db
					.queryData2Object(
							"select * from data where synchornization = 2 or (synchornization = 3 and modifitype != 3)",
							null, NoteBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return noteList;
	}

	public static void insertNote(Context context, NoteBean note) {
		DBManager db = DBManager.getInstance(context);
		db.insertData(DBConfig.TABLE_NAME[0], note);

	}

	/**
	 * Only flips dataStatus to '0'; the sync markers stay as they were.
	 */
	public static boolean moveNoteToTrash(Context context, String id) {
		DBManager db = DBManager.getInstance(context);
		ContentValues contentValues = new ContentValues();
		contentValues.put("dataStatus", "0");
		int effect = db.updateData(DBConfig.TABLE_NAME[0], contentValues,
				"realid = ?", new String[] { id });
		return effect > 0;
	}

	/**
	 * Removes exactly the rows that getClearFormTrashNote selects, using the same condition.
	 */
	public static void removeAllTrashDeletedNote(Context context) {
		DBManager db = DBManager.getInstance(context);
		db.deleteData(DBConfig.TABLE_NAME[0],
				"modifitype = '3' and synchornization in('3','4')",
				new String[] {});
	}

	public static boolean restoreFromTrash(Context context, String id) {
		DBManager db = DBManager.getInstance(context);
		ContentValues contentValues = new ContentValues();
		contentValues.put("dataStatus", "1");
		int effect = db.updateData(DBConfig.TABLE_NAME[0], contentValues,
				"realid = ?", new String[] { id });
		return effect > 0;
	}

	/**
	 * Matches the keyword anywhere in noteContent by wrapping it in % wildcards, so abc becomes
	 * %abc%. isFromTrash picks dataStatus '0' or '1'.
	 */
	private static List<NoteBean> search(Context context, String keyword,
			boolean isFromTrash) {
		DBManager db = DBManager.getInstance(context);
		List<NoteBean> noteList = null;
		try {
			noteList = db
					.queryData2Object(
							"select * from data where dataStatus = ? and noteContent LIKE ? ORDER BY dbUpdateTime DESC",
							new String[] { isFromTrash ? "0" : "1",
									"%" + keyword + "%" },
							NoteBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return noteList;
	}

	public static List<NoteBean> searchNote(Context context, String keyword) {
		return DBUtil.search(context, keyword, false);
	}

	public static List<NoteBean> searchTrashNote(Context context, String keyword) {
		return DBUtil.search(context, keyword, true);
	}

	public static void setSynchronized(Context context, String id) {
		DBManager db = DBManager.getInstance(context);
		ContentValues values = new ContentValues();
		values.put("synchornization", "1");
		db.updateData(DBConfig.TABLE_NAME[0], values, "realid = ?",
				new String[] { id });
	}

	/**
	 * Marks every trash row for clearing at once; setTrashNoteClearStatus does the same for a
	 * single realid.
	 */
	public static void setTrashClearStatus(Context context) {
		DBManager db = DBManager.getInstance(context);
		ContentValues values = new ContentValues();
		values.put("modifitype", "3");
		values.put("synchornization", "3");
		db.updateData(DBConfig.TABLE_NAME[0], values, "dataStatus = ?",
				new String[] { "0" });
	}

	public static void setTrashNoteClearStatus(Context context, String id) {
		DBManager db = DBManager.getInstance(context);
		ContentValues values = new ContentValues();
		values.put("modifitype", "3");
		values.put("synchornization", "3");
		db.updateData(DBConfig.TABLE_NAME[0], values, "realid = ?",
				new String[] { id });
	}

	public static void upDateNote(Context context, NoteBean note) {
		DBManager db = DBManager.getInstance(context);
		db.updateData(DBConfig.TABLE_NAME[0], note, " realid = ?",
				new String[] { note.getId() });
	}

	public static void upDateOrInsertNote(Context context, NoteBean note) {
		DBManager db = DBManager.getInstance(context);
		db.updateDataOrInsert(DBConfig.TABLE_NAME[0], note, " realid = ?",
				new String[] { note.getId() });
	}

	/**
	 * Pages the main list or the trash, skipping rows marked modifitype '3'. offset and itemCount
	 * go into SQLite's limit offset,count, so offset 20 with itemCount 10 returns the 21st to 30th
	 * newest rows.
	 */
	private static List<NoteBean> getNoteBeans(Context context, int offset,
			int itemCount, boolean isInTrash) {
		DBManager db = DBManager.getInstance(context);
		List<NoteBean> noteList = null;
		try {
			noteList = db
					.queryData2Object(
							"select * from data where dataStatus = ? and (modifitype != '3' or modifitype  is null)"
									+ " order by dbUpdateTime desc limit "
									+ offset + "," + itemCount,
							new String[] { isInTrash ? "0" : "1" },
							NoteBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return noteList;
	}

	/**
	 * Matches the row by the separate id argument instead of note.getId().
	 */
	public static void upDateNote(Context context, String id, NoteBean note) {
		DBManager db = DBManager.getInstance(context);
		db.updateData(DBConfig.TABLE_NAME[0], note, " realid = ?",
				new String[] { id });

	}
}
