/*
 * Stores contacts in an encrypted SQLCipher table, USERTABLE, where each row holds a contact
 * serialized to JSON by fastjson, together with its id, name, domain (the server column) and the
 * uid of the logged-in user who owns it. Each method that touches the table opens it through the
 * shared DBHelper with a key from StringUtil.generateDBKey, so every read and write depends on
 * that same derived key. Many queries and writes are scoped to the domain from PreferenceHelper
 * and the uid from PortalEnv, so both must be available before calling them. The insert methods
 * are upserts: a count query chooses between inserting a row and calling updateContact, and
 * afterwards the contact's id, name and photo are pushed into the RongIM user-info cache when an
 * IM app key is set.
 */
package com.evvalio.byod.portal.modellib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.model.ContactBean;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.byod.portal.util.StringUtil;
import com.alibaba.fastjson.JSON;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Singleton around one DBHelper; callers obtain it through getInstance because the constructor is
 * private.
 */
public class UserDao {
    private static final int NULL_VALUE = -1;

    /**
     * Created on the first getInstance call and reused afterwards, so the DBHelper bound at that
     * moment serves every later caller.
     */
    private static UserDao instance;
    private DBHelper userDB;

    private UserDao(DBHelper userDB) {
        this.userDB = userDB;
    }

    public static UserDao getInstance(Context mContext) {
        if (instance == null) {
            // The application context is passed so the long-lived helper is tied to the
            // application rather than to whichever context the first caller held.
            instance = new UserDao(DBHelper.getInstance(mContext
                    .getApplicationContext()));
        }
        return instance;
    }

    /**
     * Reads column 0 only, so every query feeding this method must select userJson as its first
     * column.
     */
    private ContactBean toUserBean(Cursor cursor) {
        String contactJson = cursor.getString(0);
        return JSON.parseObject(contactJson, ContactBean.class);
    }

    public void deleteAll() {
        SQLiteDatabase db = userDB.getWritableDatabase(StringUtil
                .generateDBKey("DB_KEY_PLACEHOLDER"));
        // Removes every row, whatever its domain or owning uid.
        String string = "delete from USERTABLE";
        db.execSQL(string);
    }

    public void deleteAllWithUid(String server, String uid) {
        SQLiteDatabase db = userDB.getWritableDatabase(StringUtil
                .generateDBKey("DB_KEY_PLACEHOLDER"));
        String string = "delete from USERTABLE where server = ?  and user_uid = ?";
        // String.valueOf turns a null server or uid into the text "null", which is bound as an
        // ordinary value instead of failing.
        db.execSQL(string, new Object[]{String.valueOf(server), String.valueOf(uid)});
    }

    public void deleteUser(ContactBean user) {
        SQLiteDatabase db = userDB.getWritableDatabase(StringUtil
                .generateDBKey("DB_KEY_PLACEHOLDER"));

        String where = "userId in (?,?)";
        // The id matches as given or URI-decoded, and the delete is not limited by server or
        // user_uid.
        String[] whereValue = {String.valueOf(user.getUserId()), String.valueOf(Uri.decode(user.getUserId()))};
        db.delete("USERTABLE", where, whereValue);
    }

    /**
     * Matches ids as given, without the URI-decoded variant that getUserBean also tries; ids with
     * no stored row are simply absent, and with no ORDER BY the result need not follow the order
     * of userIds.
     */
    public ArrayList<ContactBean> getContactBeanList(List<String> userIds) {
        SQLiteDatabase db = userDB.getReadableDatabase(StringUtil
                .generateDBKey("DB_KEY_PLACEHOLDER"));

        ArrayList<ContactBean> contactBeanList = new ArrayList<ContactBean>();
        // The domain is bound first, followed by one placeholder per user id
        List<String> args = new ArrayList<String>();
        args.add(PreferenceHelper.getDomain(AwsClient.getInstance().getmContext()));
        int i = 0;
        String userIdsStr = "(";
        // The body runs before the size check, so userIds must hold at least one id. For ids
        // ["a","b"] it builds "(?,?)" and args become [domain, "a", "b"].
        do {
            userIdsStr += "?";
            args.add(String.valueOf(userIds.get(i)));
            i++;
            if (i < userIds.size()) {
                userIdsStr += ",";
            }
        } while (i < userIds.size());
        userIdsStr += ")";
        // The domain is the first placeholder in the SQL, which is why it was added to args before
        // the ids.
        Cursor cursor = db.rawQuery("select userJson from USERTABLE where server  = ? and userId in " + userIdsStr, args.toArray(new String[args.size()]));
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ContactBean userBean = toUserBean(cursor);
            contactBeanList.add(userBean);
            cursor.moveToNext();
        }
        cursor.close();
        return contactBeanList;
    }

    public ContactBean getUserBean(String userId) {
        SQLiteDatabase db = userDB.getReadableDatabase(StringUtil
                .generateDBKey("DB_KEY_PLACEHOLDER"));

        // Lookup is scoped to the current domain and logged-in user. The id matches as given or
        // URI-decoded, so encoded and plain ids match the same row.
        Cursor cursor = db.query("USERTABLE",
                new String[]{"userJson"},
                "userId in (?,?) and server=? and user_uid=?", new String[]{userId, Uri.decode(userId), PreferenceHelper.getDomain(AwsClient.getInstance().getmContext()), String.valueOf(PortalEnv.getInstance().getUser().getUid())},
                null, null, null);
        // Only the first row is read; if the plain and decoded ids match different rows, which one
        // comes back depends on query order.
        cursor.moveToFirst();
        ContactBean user = null;
        if (!cursor.isAfterLast()) {
            user = toUserBean(cursor);
        }
        cursor.close();
        // Null when no row matches the id, domain and uid.
        return user;
    }

    public void insertUser(ContactBean user) {
        SQLiteDatabase db = userDB.getWritableDatabase(StringUtil
                .generateDBKey("DB_KEY_PLACEHOLDER"));
        // Upsert keyed on raw userId, current domain and current uid; unlike getUserBean, no
        // decoded variant of the id is checked here.
        String countStr = "select count(*) from USERTABLE where userId=? and server=? and user_uid=?";
        Cursor cursor = db.rawQuery(countStr, new String[]{String.valueOf(user.getUserId()), String.valueOf(PreferenceHelper.getDomain(AwsClient.getInstance().getmContext())), String.valueOf(PortalEnv.getInstance().getUser().getUid())});
        cursor.moveToFirst();
        // count(*) always yields exactly one row, so column 0 can be read straight after
        // moveToFirst.
        long count = cursor.getLong(0);
        cursor.close();

        if (count > 0) {
            // updateContact matches on the same three keys, so the row counted here is the one it
            // rewrites.
            updateContact(user);
        } else {
            ContentValues values = new ContentValues();
            values.put("userId", user.getUserId());
            values.put("userName", user.getUserName());
            values.put("userJson", JSON.toJSONString(user));
            values.put("server", PreferenceHelper.getDomain(AwsClient.getInstance().getmContext()));
            values.put("user_uid", PortalEnv.getInstance().getUser().getUid());
            db.insert("USERTABLE", null, values);
        }
        // The cache refresh runs after both the insert and the update path; any exception from URL
        // formatting or the IM client is printed and swallowed, leaving the database write in
        // place.
        try {
            // An empty or missing app key skips the IM cache entirely.
            if (!TextUtils.isEmpty(PreferenceHelper.getRongImAppKey(AwsClient.getInstance().getmContext()))) {
                UserInfo userInfo = new UserInfo(user.getUserId(), user.getUserName(), Uri.parse(StringUtil.imageUrlFormat(user.getUserPhoto())));
                RongIM.getInstance().refreshUserInfoCache(userInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 存入用户信息
     */
    public void insertUserWithServer(ContactBean user) {
        SQLiteDatabase db = userDB.getWritableDatabase(StringUtil
                .generateDBKey("DB_KEY_PLACEHOLDER"));
        // The existence check matches id and current domain but not uid. A new row takes server
        // from the bean rather than from preferences and stores no user_uid, while an existing row
        // goes through updateContact, which also filters on user_uid.
        String countStr = "select count(*) from USERTABLE where userId=? and server=?";
        Cursor cursor = db.rawQuery(countStr, new String[]{String.valueOf(user.getUserId()), String.valueOf(PreferenceHelper.getDomain(AwsClient.getInstance().getmContext()))});
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        cursor.close();

        if (count > 0) {
            updateContact(user);
        } else {
            ContentValues values = new ContentValues();
            values.put("userId", user.getUserId());
            values.put("userName", user.getUserName());
            values.put("server", user.getServer());
            values.put("userJson", JSON.toJSONString(user));
            db.insert("USERTABLE", null, values);
        }

        try {
            if (!TextUtils.isEmpty(PreferenceHelper.getRongImAppKey(AwsClient.getInstance().getmContext()))) {
                UserInfo userInfo = new UserInfo(user.getUserId(), user.getUserName(), Uri.parse(StringUtil.imageUrlFormat(user.getUserPhoto())));
                RongIM.getInstance().refreshUserInfoCache(userInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int listContactCount() {
        int count = 0;
        // When dbExist reports no database, 0 is returned without opening it.
        if (userDB.dbExist()) {
            SQLiteDatabase db = userDB.getReadableDatabase(StringUtil
                    .generateDBKey("DB_KEY_PLACEHOLDER"));
            // Counts rows across all domains and owning users.
            String countStr = "select count(*) from USERTABLE";
            Cursor cursor = db.rawQuery(countStr, null);
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        }
        return count;
    }

    /**
     * Only rows matching id, domain and uid are changed; if none match, nothing is written and no
     * row is created, so callers wanting a row must insert first.
     */
    public void updateContact(ContactBean user) {

        SQLiteDatabase db = userDB.getWritableDatabase(StringUtil
                .generateDBKey("DB_KEY_PLACEHOLDER"));

        ContentValues values = new ContentValues();
        values.put("userJson", JSON.toJSONString(user));
        values.put("userName", user.getUserName());
        // server and user_uid are set to the values used in the where clause, so the updated row
        // stays under the same scope.
        values.put("server", PreferenceHelper.getDomain(AwsClient.getInstance().getmContext()));
        values.put("user_uid", PortalEnv.getInstance().getUser().getUid());
        String where = "userId=? and server=? and user_uid=?";
        String[] whereValue = {String.valueOf(user.getUserId()), PreferenceHelper.getDomain(AwsClient.getInstance().getmContext()), String.valueOf(PortalEnv.getInstance().getUser().getUid())};
        db.update("USERTABLE", values, where, whereValue);

    }

    /**
     * Same update for the choose-person model. The id is used as given.
     */
    public void updateContact(com.evvalio.modules.choosepersonmodule.model.ContactBean user) {

        SQLiteDatabase db = userDB.getWritableDatabase(StringUtil
                .generateDBKey("DB_KEY_PLACEHOLDER"));

        ContentValues values = new ContentValues();
        values.put("userName", user.getUserName());
        // Serializes the choose-person bean, and toUserBean later parses whatever JSON is stored
        // here as the portal ContactBean.
        values.put("userJson", JSON.toJSONString(user));
        values.put("server", PreferenceHelper.getDomain(AwsClient.getInstance().getmContext()));
        values.put("user_uid", PortalEnv.getInstance().getUser().getUid());
        String where = "userId=? and server=? and user_uid=?";
        String[] whereValue = {String.valueOf(user.getUserId()), PreferenceHelper.getDomain(AwsClient.getInstance().getmContext()), String.valueOf(PortalEnv.getInstance().getUser().getUid())};
        db.update("USERTABLE", values, where, whereValue);

    }


    /**
     * 存入用户信息
     */
    public void insertUser(com.evvalio.modules.choosepersonmodule.model.ContactBean user) {
        // Mirror of the insertUser overload above for the choose-person model. The count query
        // and the update path both use the raw id.
        SQLiteDatabase db = userDB.getWritableDatabase(StringUtil
                .generateDBKey("DB_KEY_PLACEHOLDER"));
        String countStr = "select count(*) from USERTABLE where userId=? and server=? and user_uid=?";
        Cursor cursor = db.rawQuery(countStr, new String[]{String.valueOf(user.getUserId()), String.valueOf(PreferenceHelper.getDomain(AwsClient.getInstance().getmContext())), String.valueOf(PortalEnv.getInstance().getUser().getUid())});
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        cursor.close();

        if (count > 0) {
            // Resolves to the choose-person updateContact overload because of the declared
            // parameter type.
            updateContact(user);
        } else {
            ContentValues values = new ContentValues();
            values.put("userId", user.getUserId());
            values.put("userName", user.getUserName());
            values.put("userJson", JSON.toJSONString(user));
            values.put("server", PreferenceHelper.getDomain(AwsClient.getInstance().getmContext()));
            values.put("user_uid", PortalEnv.getInstance().getUser().getUid());
            db.insert("USERTABLE", null, values);
        }
        try {
            if (!TextUtils.isEmpty(PreferenceHelper.getRongImAppKey(AwsClient.getInstance().getmContext()))) {
                // The photo goes through StringUtil.imageUrlFormat before being parsed as the
                // avatar URI; id and name are passed unchanged.
                UserInfo userInfo = new UserInfo(user.getUserId(), user.getUserName(), Uri.parse(StringUtil.imageUrlFormat(user.getUserPhoto())));
                RongIM.getInstance().refreshUserInfoCache(userInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
