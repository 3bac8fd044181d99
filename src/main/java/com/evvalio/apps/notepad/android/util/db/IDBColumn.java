/*
 * Implementations copy their fields into the given ContentValues, which DBManager then inserts or
 * updates as a row.
 */
package com.evvalio.apps.notepad.android.util.db;

import android.content.ContentValues;

public interface IDBColumn {
	/**
	 * 为ContentValues填充数据，以准备插入到数据库
	 * 
	 * @param values
	 */
	abstract public void getContentValues(ContentValues values);
}
