/*
 * Finds whether a table has a column by running a query that returns no rows and looking the name
 * up among the cursor's columns.
 */
package com.evvalio.byod.portal.modellib.db;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Schema checks for the upgrades in DBHelper.
 */
public class DBUtil {

    /**
     * Whether the table already has the column (older databases lack the columns added later).
     */
    public static boolean isExistField(SQLiteDatabase db, String table, String column) {
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows, but the cursor still carries the column names. Any error,
            // such as a missing table, gives false, and finally closes the cursor on every path.
            cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            return cursor.getColumnIndex(column) != -1;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
