package com.evvalio.apps.taskmgt.android.transfer.trandb;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Implemented by transfer entities that write their own columns into ContentValues and read
 * themselves back from a row.
 */
public interface IDBColumn {

	void getContentValues(ContentValues values);

	void setObjectFromDB(Cursor c);
}
