/*
 * Stores and queries group membership rows in the encrypted t_group_members table through one
 * shared DBHelper. Callers get the single instance from getInstance. Every method opens the
 * database with a key derived from the same seed and runs its statement synchronously on the
 * calling thread. It then returns a value or hands it to an optional ResultCallback before
 * returning. Reads return null rather than an empty list when no row matches, and
 * saveGroupMemberListToDb writes a whole list in one transaction.
 */
package com.evvalio.byod.portal.modellib.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.model.AwsGroupMember;
import com.evvalio.byod.portal.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class AwsGroupMemberDao {
    private static AwsGroupMemberDao instance;
    private DBHelper awsGroupMemberDB;
    private static final int NULL_VALUE = -1;
    private static final int MAX_COUNT = 1000;

    private AwsGroupMemberDao(DBHelper awsGroupMemberDB) {
        this.awsGroupMemberDB = awsGroupMemberDB;
    }

    /**
     * Creates the instance on the first call and reuses it afterwards; the helper is given the
     * application context rather than the caller's own context.
     */
    public static AwsGroupMemberDao getInstance(Context context) {
        if (instance == null) {
            instance = new AwsGroupMemberDao(DBHelper.getInstance(context.getApplicationContext()));
        }

        return instance;
    }

    private List<AwsGroupMember> searchGroupMembers(String groupId, String keyword) {
        // Every open in this class uses the same seed, so all reads and writes use one database
        // key; changing it in one method alone would open the database with a different key.
        SQLiteDatabase db = awsGroupMemberDB.getReadableDatabase(StringUtil.generateDBKey("YOUR_DB_KEY_SEED"));
        String sql = "SELECT t_member_id,\n" +
                "       member_name,\n" +
                "       member_icon,\n" +
                "       group_create_time,\n" +
                "       group_member_manager FROM t_group_members\n" +
                " WHERE t_group_members.t_group_id = ? " +
                " and member_name LIKE '%' || ? || '%'  ESCAPE '/' \n" +
                "ORDER BY t_group_members" +
                ".GROUP_CREATE_TIME DESC, t_group_members._id ASC";
        // A null keyword becomes an empty string, which turns the pattern into '%%' and matches
        // every name in the group. The keyword is not escaped here, so '%' or '_' in it act as
        // wildcards unless the caller prefixes them with '/'.
        Cursor cursor = db.rawQuery(sql, new String[]{groupId, keyword == null ? "" : keyword});

        // Rows come newest group_create_time first, with ties broken by ascending _id; no matching
        // row yields null, not an empty list.
        if (cursor.moveToFirst()) {
            List<AwsGroupMember> members = new ArrayList<>();
            do {
                AwsGroupMember member = new AwsGroupMember();
                member.setMemberId(cursor.getString(cursor.getColumnIndex("t_member_id")));
                member.setMemberName(cursor.getString(cursor.getColumnIndex("member_name")));
                member.setMemberIcon(cursor.getString(cursor.getColumnIndex("member_icon")));
                member.setTime(cursor.getLong(cursor.getColumnIndex("group_create_time")));
                member.setMemberManager(cursor.getInt(cursor.getColumnIndex("group_member_manager")));
                members.add(member);
            } while (cursor.moveToNext());
            cursor.close();
            return members;
        }

        cursor.close();
        return null;
    }

    public void deleteAllMembers() {
        SQLiteDatabase db = awsGroupMemberDB.getWritableDatabase(StringUtil.generateDBKey("YOUR_DB_KEY_SEED"));
        // Removes rows of every group, not just one.
        db.execSQL("delete from  t_group_members ");
    }

    public void deleteAllMembersInGroup(String groupId, AwsClient.ResultCallback<Boolean> callback) {
        SQLiteDatabase db = awsGroupMemberDB.getWritableDatabase(StringUtil.generateDBKey("YOUR_DB_KEY_SEED"));
        // The callback gets true only when at least one row was deleted, so deleting from an
        // already empty group reports false.
        boolean isValid = db.delete("t_group_members", "t_group_id = ?", new String[]{groupId}) > 0;
        if (null != callback) {
            callback.onSuccess(isValid);
        }
    }

    public void deleteMemberInGroup(String groupId, String memberId, AwsClient.ResultCallback<Boolean> callback) {
        // A null or empty memberId reports false without opening the database.
        if (TextUtils.isEmpty(memberId)) {
            if (null != callback) {
                callback.onSuccess(false);
            }
        } else {
            SQLiteDatabase db = awsGroupMemberDB.getWritableDatabase(StringUtil.generateDBKey("YOUR_DB_KEY_SEED"));
            boolean isValid = db.delete("t_group_members", "t_group_id = ? and t_member_id = ?",
                    new String[]{groupId, memberId}) > 0;
            if (null != callback) {
                callback.onSuccess(isValid);
            }
        }
    }

    public List<AwsGroupMember> getGroupMembersFromDb(String groupId) {
        SQLiteDatabase db = awsGroupMemberDB.getReadableDatabase(StringUtil.generateDBKey("YOUR_DB_KEY_SEED"));
        // Unlike searchGroupMembers, this query has no ORDER BY, so row order is whatever SQLite
        // returns.
        String sql = "SELECT t_member_id, member_name, member_icon, group_create_time, group_member_manager FROM " +
                "t_group_members WHERE t_group_id = ? ";
        Cursor cursor = db.rawQuery(sql, new String[]{groupId});

        if (cursor.moveToFirst()) {
            List<AwsGroupMember> members = new ArrayList<>();
            do {
                AwsGroupMember member = new AwsGroupMember();
                member.setMemberId(cursor.getString(cursor.getColumnIndex("t_member_id")));
                member.setMemberName(cursor.getString(cursor.getColumnIndex("member_name")));
                member.setMemberIcon(cursor.getString(cursor.getColumnIndex("member_icon")));
                member.setTime(cursor.getLong(cursor.getColumnIndex("group_create_time")));
                member.setMemberManager(cursor.getInt(cursor.getColumnIndex("group_member_manager")));
                members.add(member);
            } while (cursor.moveToNext());
            cursor.close();
            return members;
        }
        cursor.close();
        return null;
    }

    public void isMemberInGroup(String groupId, String memberId, AwsClient.ResultCallback<Boolean> callback) {
        if (TextUtils.isEmpty(memberId)) {
            if (null != callback) {
                callback.onSuccess(false);
            }
        } else {
            SQLiteDatabase db = awsGroupMemberDB.getReadableDatabase(StringUtil.generateDBKey("YOUR_DB_KEY_SEED"));
            String sql = "select * from t_group_members where t_group_id = ? and t_member_id = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{groupId, memberId});
            // moveToFirst is true exactly when the group has that member, so several matching rows
            // still report a single true.
            boolean isValid = cursor.moveToFirst();
            cursor.close();
            if (null != callback) {
                callback.onSuccess(isValid);
            }

        }
    }

    public int membersCount(String groupId, AwsClient.ResultCallback<Integer> callback) {
        int count = 0;
        SQLiteDatabase db = awsGroupMemberDB.getReadableDatabase(StringUtil.generateDBKey("YOUR_DB_KEY_SEED"));
        // The count is the cursor's row count rather than count(*), and the same number is both
        // returned and passed to the callback.
        String sql = "select * from t_group_members where t_group_id = ? ";
        Cursor cursor = db.rawQuery(sql, new String[]{groupId});
        if (cursor != null) {
            count = cursor.getCount();
        }
        cursor.close();
        if (null != callback) {

            callback.onSuccess(count);
        }
        return count;
    }

    public void membersCountInGroup(String groupId, List<String> members, AwsClient.ResultCallback<Integer> callback) {
        // The empty list is handled first because the do-while below reads members.get(0) before
        // checking the size and would fail on an empty list; in that case the callback simply gets
        // 0.
        if (members.size() == 0) {
            if (null != callback) {
                callback.onSuccess(members.size());
            }
        } else {
            int count = 0;
            String ids = "(";
            // first argument is the group id, the rest are the member ids
            String[] args = new String[members.size() + 1];
            args[0] = groupId;
            int i = 0;
            // Adds one placeholder per member. For members [a, b] this builds "(?,?)" with args
            // [groupId, a, b]. A null element is bound as the text "null", and duplicate ids do
            // not raise the count because IN matches each row once.
            do {
                ids = ids + "?";
                args[i + 1] = String.valueOf(members.get(i));
                i++;
                if (i < members.size()) {
                    ids = ids + ",";
                }
            } while (i < members.size());
            ids = ids + ")";
            String sql = "select * from t_group_members where t_group_id = ? and t_member_id in " + ids;
            SQLiteDatabase db = awsGroupMemberDB.getReadableDatabase(StringUtil.generateDBKey("YOUR_DB_KEY_SEED"));
            Cursor cursor = db.rawQuery(sql, args);
            if (cursor != null) {
                count = cursor.getCount();
            }
            cursor.close();
            if (null != callback) {
                callback.onSuccess(count);
            }
        }

    }

    public void saveGroupMemberListToDb(String groupId, List<AwsGroupMember> members) {
        SQLiteDatabase db = awsGroupMemberDB.getWritableDatabase(StringUtil.generateDBKey("YOUR_DB_KEY_SEED"));
        // The statement is compiled once and rebound for every member, and clearBindings stops
        // values from the previous row carrying over. Every row gets the groupId argument. INSERT
        // OR REPLACE overwrites a row that conflicts on a unique constraint of the table instead
        // of failing.
        SQLiteStatement stmt = db
                .compileStatement("INSERT OR REPLACE INTO t_group_members ( t_group_id, t_member_id, member_name, " +
                        "member_icon, group_create_time, group_member_manager ) VALUES(?, ?, ?, ?, ?, ?)");
        // All inserts share one transaction, so they commit together only if the loop finishes and
        // setTransactionSuccessful runs; an exception on any row rolls back the rows already
        // inserted.
        db.beginTransaction();
        try {
            Iterator<AwsGroupMember> iterator = members.iterator();

            while (iterator.hasNext()) {
                AwsGroupMember groupMember = iterator.next();
                stmt.clearBindings();
                stmt.bindString(1, groupId);
                stmt.bindString(2, groupMember.getMemberId());
                stmt.bindString(3, groupMember.getMemberName());
                stmt.bindString(4, groupMember.getMemberIcon());
                stmt.bindLong(5, groupMember.getTime());

                stmt.bindLong(6, groupMember.getMemberManager());
                stmt.executeInsert();
            }

            db.setTransactionSuccessful();
        } finally {
            // The statement is closed before the transaction ends, and both steps run even when an
            // insert throws.
            stmt.close();
            db.endTransaction();
        }
    }

}
