/*
 * Caches group records in GROUPS, scoped by server domain and current user uid. insertContact
 * updates the row if it exists. Otherwise it caps the user's rows at MAX_COUNT by evicting the
 * oldest rows by groupUpdateTime, then inserts the new one. Both insert and updateGroup stamp
 * groupUpdateTime with the current time, so recently saved groups survive eviction longest.
 * getGroupModel reads a five-column projection that toGroupModel maps back by position.
 */
package com.evvalio.byod.portal.modellib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.model.GroupModel;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.byod.portal.util.StringUtil;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Describe:群组信息(groups)增删查改
 */
public class GroupDao {

    /**
     * Ceiling on rows per domain and uid that insertContact enforces before each new insert.
     */
    private static final int MAX_COUNT = 100000;
    private static final int NULL_VALUE = -1;
    private static GroupDao instance;

    private DBHelper groupDB;

    private GroupDao(DBHelper groupDB) {
        super();
        this.groupDB = groupDB;
    }

    public static GroupDao getInstance(Context context) {
        if (instance == null) {
            instance = new GroupDao(DBHelper.getInstance(context.getApplicationContext()));
        }
        return instance;
    }

    /**
     * cursor转换为对象
     *
     * @param cur 数据库查询的cursor
     * @return 对象
     */
    private GroupModel toGroupModel(Cursor cur) {
        GroupModel model = new GroupModel();
        model.setId(cur.getString(0));
        model.setGroupName(cur.getString(1));
        model.setGroupIcon(cur.getString(2));
        model.setGroupMemberCount(cur.getInt(3));
        model.setLastUpdate(cur.getLong(4));
        return model;
    }


    /**
     * 清除所有群组信息
     */
    public void deleteAll() {
        // Clears groups for all servers and users; deleteAllWithUid limits the delete to one
        // domain and uid.
        SQLiteDatabase db = groupDB.getWritableDatabase(StringUtil.generateDBKey(DBHelper.pwd));
        db.execSQL("delete from GROUPS");
    }

    public void deleteAllWithUid(String domain, String uid) {
        SQLiteDatabase db = groupDB.getWritableDatabase(StringUtil.generateDBKey(DBHelper.pwd));
        db.execSQL("delete from GROUPS where server = ? and group_uid = ?", new Object[]{domain, uid});
    }

    /**
     * 清除某个群组
     */
    public void deleteGroup(GroupModel contact) {
        // Matches the group id within the current domain and user, so copies of the same group
        // stored under other users remain.
        SQLiteDatabase db = groupDB.getWritableDatabase(StringUtil.generateDBKey(DBHelper.pwd));
        db.delete("GROUPS", "id=? and server=? and group_uid=?",
                new String[]{String.valueOf(contact.getId()),
                        String.valueOf(PreferenceHelper.getDomain(AwsClient.getInstance().getmContext())),
                        String.valueOf(PortalEnv.getInstance().getUser().getUid())});
    }

    /**
     * 删除旧数据
     *
     * @param row 要删除的行数, 较早的要删除的数据
     */
    public void deleteOldGroup(int row) {
        // The inner select orders every row in GROUPS by groupUpdateTime ascending, not only this
        // server's rows, and takes the first row. The outer filter then deletes rows with those
        // ids on the current server only. row is an int, so the concatenated LIMIT is always a
        // plain number.
        SQLiteDatabase db = groupDB.getWritableDatabase(StringUtil.generateDBKey(DBHelper.pwd));
        db.execSQL("delete from GROUPS where server=? and id in (select id from GROUPS order by groupUpdateTime limit "
                + row + ")", new Object[]{PreferenceHelper.getDomain(AwsClient.getInstance().getmContext())});
    }

    /**
     * 查询群组信息
     */
    public GroupModel getGroupModel(String GroupId) {
        // Returns null when no row matches the id in the current domain and user scope.
        SQLiteDatabase db = groupDB.getReadableDatabase(StringUtil.generateDBKey(DBHelper.pwd));
        Cursor cur = db.query("GROUPS", new String[]{"id", "groupName", "groupIcon", "groupMemberCount", "last_update"}
                , "id=? and server=? and group_uid=?", new String[]{GroupId,
                        PreferenceHelper.getDomain(AwsClient.getInstance().getmContext()),
                        String.valueOf(PortalEnv.getInstance().getUser().getUid())}, null, null, null);
        GroupModel model = null;
        cur.moveToFirst();
        if (!cur.isAfterLast()) {
            model = toGroupModel(cur);

        }
        cur.close();
        return model;
    }


    /**
     * 保存群组信息
     */
    public void insertContact(GroupModel contact) {
        SQLiteDatabase db = groupDB.getWritableDatabase(StringUtil.generateDBKey(DBHelper.pwd));
        //先做判断是否有该群组已存在数据库中
        Cursor cursor = db.rawQuery("select count(*) from GROUPS where id=? and server=? and group_uid=?",
                new String[]{String.valueOf(contact.getId()),
                        String.valueOf(PreferenceHelper.getDomain(AwsClient.getInstance().getmContext())),
                        String.valueOf(PortalEnv.getInstance().getUser().getUid())});
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        cursor.close();
        //如果当前群组已存在，更新群组信息
        if (count > 0) {
            updateGroup(contact);
        } else {
            // The count covers only the current domain and uid. For example, 100000 existing rows
            // gives deleteOldGroup(100000 - 100000 + 1) = deleteOldGroup(1), which frees one slot
            // before the insert.
            int count1 = listGroupCount();
            //数据库做一个最大值限制
            if (count1 >= MAX_COUNT) {
                deleteOldGroup(count1 - MAX_COUNT + 1);
            }
            ContentValues values = new ContentValues();
            values.put("id", contact.getId());
            values.put("groupName", contact.getGroupName());
            values.put("groupIcon", contact.getGroupIcon());
            // This timestamp is the ordering key deleteOldGroup uses to choose which rows to
            // evict.
            values.put("groupUpdateTime", System.currentTimeMillis());//当前时间
            values.put("groupMemberCount", contact.getGroupMemberCount());
            values.put("server", PreferenceHelper.getDomain(AwsClient.getInstance().getmContext()));
            values.put("group_uid", PortalEnv.getInstance().getUser().getUid());
            values.put("last_update", contact.getLastUpdate());
            db.insert("GROUPS", null, values);
        }
    }

    /**
     * 群组数量
     */
    public int listGroupCount() {
        int count = 0;
        if (groupDB.dbExist()) {
            SQLiteDatabase db = groupDB.getReadableDatabase(StringUtil.generateDBKey(DBHelper.pwd));
            Cursor cursor = db.rawQuery("select count(*) from GROUPS where server=? and group_uid=?",
                    new String[]{String.valueOf(PreferenceHelper.getDomain(AwsClient.getInstance().getmContext())),
                            String.valueOf(PortalEnv.getInstance().getUser().getUid())});
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        }
        return count;
    }

    /**
     * 更新群组信息
     */
    public void updateGroup(GroupModel contact) {
        SQLiteDatabase db = groupDB.getWritableDatabase(StringUtil.generateDBKey(DBHelper.pwd));
        ContentValues values = new ContentValues();
        values.put("id", contact.getId());
        values.put("groupName", contact.getGroupName());
        values.put("groupIcon", contact.getGroupIcon());
        values.put("groupUpdateTime", System.currentTimeMillis());//当前时间
        values.put("server", PreferenceHelper.getDomain(AwsClient.getInstance().getmContext()));
        // A count of zero or less leaves the stored groupMemberCount unchanged, so an update that
        // carries no count keeps the old value. An insert always writes the count.
        if (contact.getGroupMemberCount() > 0) {
            values.put("groupMemberCount", contact.getGroupMemberCount());
        }
        values.put("group_uid", PortalEnv.getInstance().getUser().getUid());
        // last_update is always overwritten, even with the model's default value.
        values.put("last_update",contact.getLastUpdate());
        db.update("GROUPS", values, "id=? and server=? and group_uid=?",
                new String[]{String.valueOf(contact.getId()),
                        String.valueOf(PreferenceHelper.getDomain(AwsClient.getInstance().getmContext())),
                        String.valueOf(PortalEnv.getInstance().getUser().getUid())});
    }
}
