/*
 * Keeps department data as JSON strings in DEPTTABLE, one row per parentId for each server domain
 * and user uid. A single instance wraps the shared DBHelper and opens the encrypted database with
 * the derived key on every call. insertDept counts matching rows and then either calls updateDept
 * or inserts a new row, which gives an upsert. getDept returns the stored JSON, or an empty string
 * when nothing matches. Every scoped query reads the domain through AwsClient's context and the
 * uid through PortalEnv's current user, so a user must be set before those calls.
 */
package com.evvalio.byod.portal.modellib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.byod.portal.util.StringUtil;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Describe:部门信息(dept)增删查改
 */
public class DeptDao {

    private static DeptDao instance;

    private DBHelper deptDB;
    private static final int NULL_VALUE = -1;

    private DeptDao(DBHelper deptDB) {
        super();
        this.deptDB = deptDB;
    }

    public static DeptDao getInstance(Context context) {
        if (instance == null) {
            // Only the application context is handed to DBHelper, so the retained singleton does
            // not hold on to the caller's context.
            instance = new DeptDao(DBHelper.getInstance(context.getApplicationContext()));
        }
        return instance;
    }

    /**
     * 清除所有部门信息
     */
    public void deleteAll() {
        // Removes rows of every server and user, unlike deleteAllWithUid, which is limited to one
        // domain and uid.
        SQLiteDatabase db = deptDB.getWritableDatabase(StringUtil.generateDBKey(DBHelper.pwd));
        db.execSQL("delete from DEPTTABLE");
    }

    public void deleteAllWithUid(String domain, String uid) {
        SQLiteDatabase db = deptDB.getWritableDatabase(StringUtil.generateDBKey(DBHelper.pwd));
        // Bound arguments scope the delete to one domain and owner uid.
        db.execSQL("delete from DEPTTABLE where server = ? and dept_uid = ?", new Object[]{domain, uid});
    }

    /**
     * 清除某个部门
     */
    public void deleteDept(String parentId) {
        // Matches on parentId alone, so it removes that department's rows for every server and
        // user.
        SQLiteDatabase db = deptDB.getWritableDatabase(StringUtil.generateDBKey(DBHelper.pwd));
        db.delete("DEPTTABLE", "parentId=?", new String[]{String.valueOf(parentId)});
    }

    /**
     * 查询对应部门信息
     */
    public String getDept(String parentId) {
        // Scoped by parentId, current domain and current user uid; getUser() must not return null
        // here.
        SQLiteDatabase db = deptDB.getReadableDatabase(StringUtil.generateDBKey(DBHelper.pwd));
        Cursor cursor = db.query("DEPTTABLE",
                new String[]{"deptJson"}, "parentId=? and server=? and dept_uid=?",
                new String[]{parentId, PreferenceHelper.getDomain(AwsClient.getInstance().getmContext()),
                        String.valueOf(PortalEnv.getInstance().getUser().getUid())}, null, null, null);
        // On an empty result moveToFirst leaves the cursor after the last row, so the method
        // returns "".
        cursor.moveToFirst();
        String deptJson = "";
        if (!cursor.isAfterLast()) {
            deptJson = cursor.getString(0);
        }
        cursor.close();
        return deptJson;
    }

    /**
     * 保存部门信息
     */
    public void insertDept(String parentId, String deptName, String deptJson) {
        SQLiteDatabase db = deptDB.getWritableDatabase(StringUtil.generateDBKey(DBHelper.pwd));
        //先做判断是否有该部门已存在数据库中
        Cursor cursor = db.rawQuery(
                "select count(*) from DEPTTABLE where parentId=? and server=? and dept_uid=?",
                new String[]{String.valueOf(parentId),
                        String.valueOf(PreferenceHelper.getDomain(AwsClient.getInstance().getmContext())),
                        String.valueOf(PortalEnv.getInstance().getUser().getUid())});
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        cursor.close();
        //存在，更新
        if (count > 0) {
            updateDept(parentId, deptName, deptJson);
        } else {
            ContentValues values = new ContentValues();
            values.put("parentId", parentId);
            // A null name is stored as "", so inserts made here never leave name NULL.
            if (deptName != null) {
                values.put("name", deptName);
            } else {
                values.put("name", "");
            }
            values.put("server", PreferenceHelper.getDomain(AwsClient.getInstance().getmContext()));
            values.put("deptJson", deptJson);
            values.put("dept_uid", PortalEnv.getInstance().getUser().getUid());
            db.insert("DEPTTABLE", null, values);
        }
    }

    /**
     * 部门数量
     */
    public int listDeptCount() {
        // Counts every row regardless of server or user. It returns 0 without opening anything
        // when the database file is absent, so the count never creates the file.
        int count = 0;
        if (deptDB.dbExist()) {
            SQLiteDatabase db = deptDB.getReadableDatabase(StringUtil.generateDBKey(DBHelper.pwd));
            Cursor cursor = db.rawQuery("select count(*) from DEPTTABLE", null);
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        }
        return count;
    }

    /**
     * 更新数据
     */
    public void updateDept(String parentId, String deptName, String deptJson) {
        // Rewrites all columns of the matching rows; server and dept_uid are set to the same
        // values the WHERE clause matches on.
        SQLiteDatabase db = deptDB.getWritableDatabase(StringUtil.generateDBKey(DBHelper.pwd));
        ContentValues values = new ContentValues();
        values.put("parentId", parentId);
        if (deptName != null) {
            values.put("name", deptName);
        } else {
            values.put("name", "");
        }
        values.put("server", PreferenceHelper.getDomain(AwsClient.getInstance().getmContext()));
        values.put("deptJson", deptJson);
        values.put("dept_uid", PortalEnv.getInstance().getUser().getUid());
        db.update("DEPTTABLE", values, "parentId=? and server=? and dept_uid=?",
                new String[]{String.valueOf(parentId),
                        String.valueOf(PreferenceHelper.getDomain(AwsClient.getInstance().getmContext())),
                        String.valueOf(PortalEnv.getInstance().getUser().getUid())});
    }
}
