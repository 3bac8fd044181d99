package com.evvalio.apps.taskmgt.android.transfer.trandb;

import android.content.ContentValues;

/**
 * Implemented by transfer entities that write their own columns into ContentValues.
 */
public interface IDBColumn {

	void getContentValues(ContentValues values);
}
