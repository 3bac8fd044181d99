package com.evvalio.apps.notepad.android.util.db;

/**
 * 数据库表配置
 */

public class DBConfig {
	/** 数据表名称 */
	public static final String[] TABLE_NAME = { "data" };
	/** 数据表创建语句 - 数据表 */
	private static final String TableCreateSQL_data = "CREATE TABLE " + TABLE_NAME[0] + "(" + "id_ integer primary key autoincrement,"
			+ "realid  char(36)," + "noteTitle varchar(100)," + "noteContent varchar(0)," + "clashNoteContent varchar(0)," + "dataStatus varchar(1),"
			+ "dbCreateTime integer," + "dbUpdateTime integer," + "synchornization varchar(1)," + "modifitype char(1) " + ")";

	/** 创建所有的数据表语句 */
	static final String[] CREATE_TABLE_STRING_ARRAY = { TableCreateSQL_data };

	/** 查询指定id的数据 */
	static final String SQL_FIND_BY = "SELECT * FROM " + TABLE_NAME[0] + " where id_ = ?";

}
