/*
 * Wraps one writable SQLite connection opened through DBHelper and offers insert, update, delete
 * and query helpers, fed from ContentValues, IDBColumn beans or raw SQL whose arguments all bind
 * as strings. Most methods first check that the connection is open and return 0, null or an empty
 * list when it is not. Queries return a cursor, maps keyed by field name, or beans filled through
 * reflective setters. getInstance shares one manager until close() clears it.
 */
package com.evvalio.apps.notepad.android.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evvalio.apps.notepad.android.util.PlatformInfo;
import com.evvalio.apps.tools.crypto.Crypto;
import com.evvalio.byod.portal.modelkit.application.MyApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBManager {

	private DBHelper dbHelper;
	private static DBManager instance;
	private SQLiteDatabase sqliteDatabase;

	/**
	 * Opens the database immediately, so DBHelper's create or upgrade runs inside this
	 * constructor.
	 */
	public DBManager(Context context) {
		dbHelper = new DBHelper(context);
		sqliteDatabase = dbHelper.getWritableDatabase();
	}

	/**
	 * Both fields start null in a new object, so this behaves like the one-argument constructor.
	 */
	public DBManager(Context context, int mode) {
		if (dbHelper == null) {
			dbHelper = new DBHelper(context);
		}
		if (sqliteDatabase == null) {
			sqliteDatabase = dbHelper.getWritableDatabase();
		}
	}

	/**
	 * For "noteTitle" it looks up a public "getNoteTitle" taking one argument of the field's type;
	 * a missing field or method is printed and gives null.
	 */
	public static Method getGetMethod(Class objectClass, String fieldName) {
		try {
			Class[] paramTypes = new Class[] { objectClass.getDeclaredField(fieldName).getType() };
			StringBuffer methodName = new StringBuffer();
			methodName.append("get").append(fieldName.substring(0, 1).toUpperCase()).append(fieldName.substring(1));
			Method method = objectClass.getMethod(methodName.toString(), paramTypes);
			return method;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Created on the first call with that call's context and reused until close() clears it.
	 */
	public static DBManager getInstance(Context context) {
		if (instance == null) {
			instance = new DBManager(context);
		}
		return instance;
	}

	/**
	 * For "realid" it looks up public "setRealid" whose parameter exactly matches the field's
	 * type; the field must be declared on that class itself, or null is returned.
	 */
	public static Method getSetMethod(Class objectClass, String fieldName) {
		try {
			Class[] paramTypes = new Class[] { objectClass.getDeclaredField(fieldName).getType() };
			StringBuffer methodName = new StringBuffer();
			methodName.append("set").append(fieldName.substring(0, 1).toUpperCase()).append(fieldName.substring(1));
			Method method = objectClass.getMethod(methodName.toString(), paramTypes);
			return method;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 调用字段的get方法
	 * 
	 * @param o
	 * @param fieldName
	 */
	public static void invokeGet(Object o, String fieldName, Object value) {
		Method method = getGetMethod((Class) o.getClass(), fieldName);
		try {
			method.invoke(o, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void invokeSet(Object o, String fieldName, Object value) {
		// Values for noteContent pass through Crypto.decrypt with the PlatformInfo key before
		// reaching the bean, so the bean holds that call's result rather than the column text.
		if (fieldName.equals("noteContent")) {
			value = Crypto.decrypt(MyApplication.getInstance(), PlatformInfo.getInstance().getSecretKey(), (String)value);
		}
		// A missing setter leaves method null; the resulting exception is caught below, so the
		// field silently stays unset.
		Method method = getSetMethod((Class) o.getClass(), fieldName);
		try {
			method.invoke(o, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clearing the singleton makes the next getInstance open a fresh connection; anyone still
	 * holding this object then gets the closed-connection defaults.
	 */
	public void close() {
		if (sqliteDatabase.isOpen()) {
			sqliteDatabase.close();
		}
		if (dbHelper != null) {
			dbHelper.close();
		}
		if (instance != null) {
			instance = null;
		}
	}

	/**
	 * 根据条件删除数据
	 * 
	 * @param tableName
	 *            数据表名称
	 * @param whereClause
	 *            根据这个条件删除数据
	 * @param whereArgs
	 *            动态参数
	 * @return
	 */
	public int deleteData(String tableName, String whereClause, String[] whereArgs) {
		// Returns the number of rows deleted; a null whereClause deletes every row.
		if (sqliteDatabase.isOpen()) {
			return sqliteDatabase.delete(tableName, whereClause, whereArgs);
		}
		return 0;
	}

	/**
	 * 根据sql语句删除
	 */
	public void deleteDataBySql(String sql, String[] bindArgs) throws Exception {
		if (sqliteDatabase.isOpen()) {
			// A null bindArgs runs the statement without parameters.
			SQLiteStatement st = sqliteDatabase.compileStatement(sql);
			// Arguments bind as strings at 1-based positions in array order.
			if (null != bindArgs) {
				int n = 1;
				int length = bindArgs.length;
				for (int i = 0; i < length; i++) {
					st.bindString(n++, bindArgs[i]);
				}
				Method[] methods = st.getClass().getDeclaredMethods();
				for (Method method : methods) {
				}
			}
			st.execute();
			st.close();
		}
	}

	/**
	 * There is no open check here, so a closed connection throws.
	 */
	public void execSQL(String str) {
		sqliteDatabase.execSQL(str);
	}

	/**
	 * 插入一条数据到数据表
	 * 
	 * @param tableName
	 *            数据表名称
	 * @param values
	 *            ContentValues
	 * 
	 * @return 插入记录在表中的位置
	 */
	public Long insertData(String tableName, ContentValues values) {
		// SQLiteDatabase.insert returns the new row id or -1 on error; 0 means the connection was
		// closed.
		if (sqliteDatabase.isOpen()) {
			return sqliteDatabase.insert(tableName, null, values);
		}
		return (long) 0;
	}

	/**
	 * 根据sql执行插入语句
	 */
	public Long insertDataBySql(String sql, String[] args) throws Exception {
		long result = 0;
		if (sqliteDatabase.isOpen()) {
			SQLiteStatement st = sqliteDatabase.compileStatement(sql);
			if (null != args) {
				int n = 1;
				int length = args.length;
				for (int i = 0; i < length; i++) {
					st.bindString(n++, args[i]);
				}
			}
			result = st.executeInsert();
			st.close();
		}
		return result;
	}

	/**
	 * 根据sql语句查询，以Cursor返回
	 */
	public Cursor queryData2Cursor(String sql, String[] bindArgs) throws Exception {
		if (sqliteDatabase.isOpen()) {
			Cursor cursor = sqliteDatabase.rawQuery(sql, bindArgs);
			// The cursor comes back already on its first row, so a moveToNext loop would skip that
			// row; the caller must close it.
			if (cursor != null) {
				// 移动到开始位置
				cursor.moveToFirst();
			}
			return cursor;
		}
		return null;
	}

	/**
	 * 根据sql语句查询数据，以Map返回
	 * 
	 * @throws Exception
	 */
	public List<Map<String, Object>> queryData2Map(String sql, String[] bindArgs, Object object) throws Exception {
		// The third argument is used only for its class's declared fields, which name the columns
		// to read; every value is read as a string.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (sqliteDatabase.isOpen()) {
			Cursor cur = sqliteDatabase.rawQuery(sql, bindArgs);
			if (cur != null && cur.getCount() > 0) {
				while (cur.moveToNext()) {
					Map<String, Object> map = new HashMap<String, Object>();
					Field fields[] = object.getClass().getDeclaredFields();
					for (int i = 0; i < fields.length; i++) {
						if (fields[i].getName().equals("CREATOR")) {
							continue;
						}
						int columnIndex = cur.getColumnIndex(fields[i].getName());
						if (columnIndex != -1) {
							map.put(fields[i].getName(), cur.getString(columnIndex));
						}
					}
					list.add(map);
				}
			}
			cur.close();
		}
		return list;
	}

	/**
	 * 根据sql语句查询数据， 以T类型返回
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> queryData2Object(String sql, String[] bindArgs, Class<T> t) throws Exception {
		List<T> list = new ArrayList<T>();
		if (sqliteDatabase.isOpen()) {
			Cursor cur = sqliteDatabase.rawQuery(sql, bindArgs);
			if (cur != null && cur.getCount() > 0) {
				while (cur.moveToNext()) {
					// The bean class needs an accessible no-argument constructor, and only fields
					// whose setter takes a String get filled; for other types the invocation fails
					// and is printed.
					T bean = (T) ((Class<? extends Object>) t).newInstance();
					Field fields[] = bean.getClass().getDeclaredFields();
					for (int i = 0; i < fields.length; i++) {
						int columnIndex = cur.getColumnIndex(fields[i].getName());
						if (columnIndex != -1) {
							cur.getString(columnIndex);
							invokeSet(bean, fields[i].getName(), cur.getString(cur.getColumnIndex(fields[i].getName())));
						}
					}
					list.add(bean);
				}
			}
			cur.close();
		}
		return list;
	}

	/**
	 * 执行sql查询
	 */
	public Cursor rawQuery(String sql) {
		// No open check, and the caller must close the returned cursor.
		return sqliteDatabase.rawQuery(sql, null);
	}

	/**
	 * 根据条件更新数据
	 * 
	 * @param table
	 *            数据表
	 * @param bean
	 *            数据实体对象（其中的所有字段都会被当做更新字段）
	 * @param whereClause
	 *            条件
	 * @param whereArgs
	 *            条件语句参数
	 * @return
	 */
	public int updateData(String table, IDBColumn bean, String whereClause, String[] whereArgs) {
		// Only entries the bean puts into the ContentValues are written, so an omitted column
		// keeps its value.
		if (sqliteDatabase.isOpen()) {
			ContentValues values = new ContentValues();
			bean.getContentValues(values);
			return updateData(table, values, whereClause, whereArgs);
		}
		return 0;
	}

	/**
	 * 根据sql语句更新数据
	 */
	public void updateDataBySql(String sql, String[] bindArgs) throws Exception {
		if (sqliteDatabase.isOpen()) {
			SQLiteStatement st = sqliteDatabase.compileStatement(sql);
			if (null != bindArgs) {
				int n = 1;
				int length = bindArgs.length;
				for (int i = 0; i < length; i++) {
					st.bindString(n++, bindArgs[i]);
				}
			}
			st.execute();
			st.close();
		}
	}

	/**
	 * 根据条件更新如果更新过没有数据则插入一条
	 * 
	 * @param table
	 *            数据表
	 * @param bean
	 *            数据实体对象（其中的所有字段都会被当做更新字段）
	 * @param whereClause
	 *            条件
	 * @param whereArgs
	 *            条件语句参数
	 * @return
	 */
	public boolean updateDataOrInsert(String table, IDBColumn bean, String whereClause, String[] whereArgs) {
		// An insert follows only when the update matched no row; the result is true when either
		// step wrote a row, and false when the insert gave -1 or the connection was closed.
		int updated = updateData(table, bean, whereClause, whereArgs);
		if (updated == 0) {
			if (insertData(table, bean) > 0) {
				return true;
			} else {
				return false;
			}
		} else {
			if (updated > 0) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * 插入一条数据到数据表（内部调用insertData(String,ContentValues)）
	 * 
	 * @param tableName
	 *            数据表名称
	 * @param bean
	 *            数据实体对象（其中的所有字段都会被当做插入字段）
	 */
	public Long insertData(String tableName, IDBColumn bean) {
		long result = 0;
		if (sqliteDatabase.isOpen()) {
			ContentValues values = new ContentValues();
			bean.getContentValues(values);
			result = insertData(tableName, values);
		}
		return result;
	}

	/**
	 * 根据条件更新数据
	 * 
	 * @param tableName
	 *            数据表
	 * @param values
	 *            ContentValues
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public int updateData(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
		if (sqliteDatabase.isOpen()) {
			return sqliteDatabase.update(tableName, values, whereClause, whereArgs);
		}
		return 0;
	}
}
