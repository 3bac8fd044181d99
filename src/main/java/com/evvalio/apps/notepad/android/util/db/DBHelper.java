/*
 * Opens "notpad.db" at version 3 and builds it from the statements in DBConfig. Upgrading from any
 * version below 3 drops every listed table and recreates it, so all stored notes are lost.
 */
package com.evvalio.apps.notepad.android.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	public static final int VERSION = 3;														// 数据库版本号
	public static String mDbName = "notpad.db";															// 数据库名
	/**
	 * 初始化数据库
	 * @param context
	 */
	public DBHelper(Context context) {
		super(context, mDbName, null, VERSION);
	}

	/**
	 * 数据库第一次被创建时调用
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		for (int i = 0; i < DBConfig.CREATE_TABLE_STRING_ARRAY.length; i++) {
			db.execSQL(DBConfig.CREATE_TABLE_STRING_ARRAY[i]);
		}
	}


	void deleteDB(SQLiteDatabase db){
		for (int i = 0; i < DBConfig.TABLE_NAME.length; i++) {
			db.execSQL("drop table if exists " + DBConfig.TABLE_NAME[i]);
		}
	}
	/**
	 * 数据库升级
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion == 2) {
			db.execSQL("ALTER TABLE data ADD COLUMN clashNoteContent");
		}
		
		// Dropping comes before onCreate because CREATE TABLE fails on a table that already
		// exists.
		if(oldVersion < 3 && newVersion == 3){
			deleteDB(db);
			onCreate(db);
		}
	}

}
