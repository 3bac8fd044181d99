/*
 * Keeps a local cache of user profiles in the encrypted CONTACT table, capped at 1000 rows. Each
 * insert first checks whether the userId exists. An existing row is updated in place; otherwise
 * the least recently updated rows are evicted to make room before the new row goes in. Both insert
 * paths then push the name and formatted photo URL into the RongIM user info cache when a Rong app
 * key is stored. Two overloads accept the portal ContactBean and the choosepersonmodule
 * ContactBean with identical column handling.
 */
package com.evvalio.byod.portal.modellib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.model.ContactBean;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.byod.portal.util.StringUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import net.sqlcipher.database.SQLiteDatabase;

public class ContactDao {
    private static ContactDao instance;
    private DBHelper contactDB;
    private static final int NULL_VALUE = -1;
    private static final int MAX_COUNT = 1000;

    private ContactDao(DBHelper chatDB) {
        this.contactDB = chatDB;
    }

    public static ContactDao getInstance(Context context) {
        if (instance == null) {
            instance = new ContactDao(DBHelper.getInstance(context.getApplicationContext()));
        }

        return instance;
    }

    /**
     * Reads columns by position, so it depends on the columns array in getContactBean listing
     * userId, uniqueId, userName, userPhoto and photoLastModified in that order.
     */
    private ContactBean toContactBean(Cursor cursor) {
        ContactBean bean = new ContactBean();
        bean.setUserId(cursor.getString(0));
        bean.setUniqueId(cursor.getString(1));
        bean.setUserName(cursor.getString(2));
        bean.setUserPhoto(cursor.getString(3));
        bean.setPhotoLastModified(cursor.getString(4));
        return bean;
    }

    public void deleteAll() {
        SQLiteDatabase db = this.contactDB.getWritableDatabase(StringUtil.generateDBKey("YOUR_DB_KEY_SEED"));
        db.execSQL("delete from CONTACT");
    }

    public void deleteGroup(ContactBean bean) {
        SQLiteDatabase db = this.contactDB.getWritableDatabase(StringUtil.generateDBKey("YOUR_DB_KEY_SEED"));
        // Despite the method name, this deletes the contact whose userId matches the bean's. The
        // id goes through String.valueOf, so a null id matches only a row whose userId is the text
        // "null".
        String sql = "userId=?";
        db.delete("CONTACT", sql, new String[]{String.valueOf(bean.getUserId())});
    }

    public void deleteOldContact(int oldCount) {
        SQLiteDatabase db = this.contactDB.getWritableDatabase(StringUtil.generateDBKey("YOUR_DB_KEY_SEED"));
        // Deletes the oldCount rows with the smallest userUpdateTime, so the contacts written
        // longest ago go first; oldCount is an int joined directly into the SQL text.
        String sql = "delete from CONTACT where userId in (select userId from CONTACT order by userUpdateTime limit "
                + oldCount + ")";
        db.execSQL(sql);
    }

    public ContactBean getContactBean(String userId) {
        String[] columns = new String[]{"userId", "uniqueId", "userName", "userPhoto", "photoLastModified"};
        SQLiteDatabase db = this.contactDB.getReadableDatabase(StringUtil.generateDBKey("YOUR_DB_KEY_SEED"));
        String sql = "userId=?";
        Cursor cursor = db.query("CONTACT", columns, sql, new String[]{userId}, (String) null, (String) null, (String)
                null);
        // On an empty result moveToFirst leaves the cursor after the last row, so isAfterLast
        // selects null; if several rows share the userId, only the first is read.
        cursor.moveToFirst();
        ContactBean bean = cursor.isAfterLast() ? null : this.toContactBean(cursor);
        cursor.close();
        return bean;
    }

    public void insertContact(ContactBean bean) {
        SQLiteDatabase db = this.contactDB.getWritableDatabase(StringUtil.generateDBKey("YOUR_DB_KEY_SEED"));
        String sql = "select count(*) from CONTACT where userId=?";
        String[] selectArgs = new String[]{String.valueOf(bean.getUserId())};
        Cursor cursor = db.rawQuery(sql, selectArgs);
        cursor.moveToFirst();
        long countRecord = cursor.getLong(0);
        cursor.close();
        // An existing userId takes the update path, which skips the size check because the row
        // count does not change.
        if (countRecord > 0L) {
            this.updateContact(bean);
        } else {
            int contactCount = this.listContactCount();
            // Keeps the table at 1000 rows after the insert. With 1000 rows stored it evicts 1000
            // - 1000 + 1 = 1 row. With 1005 stored it evicts 6, leaving 999 before the new row
            // makes 1000.
            if (contactCount >= 1000) {
                this.deleteOldContact(contactCount - 1000 + 1);
            }

            ContentValues values = new ContentValues();
            values.put("userId", bean.getUserId());
            values.put("uniqueId", bean.getUniqueId());
            values.put("userName", bean.getUserName());
            values.put("userPhoto", bean.getUserPhoto());
            values.put("photoLastModified", bean.getPhotoLastModified());
            // The insert time becomes userUpdateTime, which deleteOldContact uses to choose which
            // rows to evict.
            values.put("userUpdateTime", Long.valueOf(System.currentTimeMillis()));
            db.insert("CONTACT", (String) null, values);
        }
        // Runs after both the update and the insert path. Any exception here is printed and
        // swallowed, so the database write above stands even if the RongIM refresh fails; the
        // refresh is skipped when no Rong app key is stored.
        try {
            UserInfo userInfo = new UserInfo(bean.getUserId(), bean.getUserName(), Uri.parse(StringUtil
                    .imageUrlFormat(bean.getUserPhoto())));
            if (!TextUtils.isEmpty(PreferenceHelper.getRongImAppKey(AwsClient.getInstance().getmContext())))
                RongIM.getInstance().refreshUserInfoCache(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public int listContactCount() {
        int count = 0;
        // When contactDB.dbExist() reports false, the method returns 0 without opening the
        // database.
        if (contactDB.dbExist()) {
            SQLiteDatabase db = this.contactDB.getReadableDatabase(StringUtil.generateDBKey("YOUR_DB_KEY_SEED"));
            String sql = "select count(*) from CONTACT";
            Cursor cursor = db.rawQuery(sql, (String[]) null);
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        }
        return count;
    }

    public void updateContact(ContactBean bean) {
        SQLiteDatabase db = this.contactDB.getWritableDatabase(StringUtil.generateDBKey("YOUR_DB_KEY_SEED"));
        ContentValues values = new ContentValues();
        values.put("userName", bean.getUserName());
        values.put("userPhoto", bean.getUserPhoto());
        values.put("photoLastModified", bean.getPhotoLastModified());
        values.put("uniqueId", bean.getUniqueId());
        // Refreshing userUpdateTime on every update moves the contact to the newest end of the
        // eviction order; if no row has this userId, nothing is written.
        values.put("userUpdateTime", Long.valueOf(System.currentTimeMillis()));
        String whereClause = "userId=?";
        db.update("CONTACT", values, whereClause, new String[]{String.valueOf(bean.getUserId())});
    }

    /**
     * Same column mapping as the overload above, for the choosepersonmodule ContactBean type; a
     * change to either should be made to both so rows written by each stay alike.
     */
    public void updateContact(com.evvalio.modules.choosepersonmodule.model.ContactBean bean) {
        SQLiteDatabase db = this.contactDB.getWritableDatabase(StringUtil.generateDBKey("YOUR_DB_KEY_SEED"));
        ContentValues values = new ContentValues();
        values.put("userName", bean.getUserName());
        values.put("userPhoto", bean.getUserPhoto());
        values.put("photoLastModified", bean.getPhotoLastModified());
        values.put("uniqueId", bean.getUniqueId());
        values.put("userUpdateTime", Long.valueOf(System.currentTimeMillis()));
        String whereClause = "userId=?";
        db.update("CONTACT", values, whereClause, new String[]{String.valueOf(bean.getUserId())});
    }

    /**
     * Mirrors insertContact for the portal ContactBean step for step, including the 1000-row
     * eviction and the RongIM refresh.
     */
    public void insertContact(com.evvalio.modules.choosepersonmodule.model.ContactBean bean) {
        SQLiteDatabase db = this.contactDB.getWritableDatabase(StringUtil.generateDBKey("YOUR_DB_KEY_SEED"));
        String sql = "select count(*) from CONTACT where userId=?";
        String[] selectArgs = new String[]{String.valueOf(bean.getUserId())};
        Cursor cursor = db.rawQuery(sql, selectArgs);
        cursor.moveToFirst();
        long countRecord = cursor.getLong(0);
        cursor.close();
        if (countRecord > 0L) {
            this.updateContact(bean);
        } else {
            int contactCount = this.listContactCount();
            if (contactCount >= 1000) {
                this.deleteOldContact(contactCount - 1000 + 1);
            }

            ContentValues values = new ContentValues();
            values.put("userId", bean.getUserId());
            values.put("uniqueId", bean.getUniqueId());
            values.put("userName", bean.getUserName());
            values.put("userPhoto", bean.getUserPhoto());
            values.put("photoLastModified", bean.getPhotoLastModified());
            values.put("userUpdateTime", Long.valueOf(System.currentTimeMillis()));
            db.insert("CONTACT", (String) null, values);
        }
        try {
            UserInfo userInfo = new UserInfo(bean.getUserId(), bean.getUserName(), Uri.parse(StringUtil
                    .imageUrlFormat(bean.getUserPhoto())));
            if (!TextUtils.isEmpty(PreferenceHelper.getRongImAppKey(AwsClient.getInstance().getmContext())))
                RongIM.getInstance().refreshUserInfoCache(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
