/*
 * Stores and queries portal messages in the MESSAGE table of a SQLCipher database reached through
 * DBHelper, opening it on every call with the key returned by StringUtil.generateDBKey. Most reads
 * and writes are scoped to the current server domain from PreferenceHelper and the current user's
 * uid from PortalEnv, so both must be available before calling; deleteAll, deleteOldMessage and
 * listMessageCount span all accounts. Every write path derives a searchable MSGTEXTCONTENT from
 * the JSON in MSGCONTENT according to MSGTYPE, and the keyword methods match against that column.
 * insertMessage keeps one upgrade message per app and trims the oldest rows at MAX_COUNT, while
 * insertMessages does neither. Full-row queries are mapped to MessageModel by toMessageModel,
 * which depends on a fixed column order.
 */
package com.evvalio.byod.portal.modellib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.R;
import com.evvalio.byod.portal.modellib.model.MessageModel;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.byod.portal.util.StringUtil;
import com.evvalio.byod.portal.util.TimeUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * Shared by the whole process through getInstance; its only state is the DBHelper reference, so
 * every call reads the database afresh.
 */
public class MessageDao {

    /**
     * listMessageModels(int,int,int) compares offset with this to decide whether to add a LIMIT
     * clause; the other paged overloads compare with the literal -1, which is the same value.
     */
    private static final int NULL_VALUE = -1; // 不分页时的标记值
    /**
     * Asked for a readable or writable database on each call, always with the same generated key,
     * rather than holding an open connection here.
     */
    private DBHelper messageDB;

    /**
     * Counted over the whole table, across all servers and users. When insertMessage sees count >=
     * 120000 it deletes count - 120000 + 1 rows; at exactly 120000 that is 1 row, leaving 119999
     * before the new row brings the total back to 120000.
     */
    private final static int MAX_COUNT = 120000;// 最大消息条数

    private static MessageDao instance;

    /**
     * Creates the instance on the first call by wrapping DBHelper.getInstance(context); later
     * calls ignore their context argument and return the same object.
     */
    public static MessageDao getInstance(Context context) {
        if (instance == null) {
            instance = new MessageDao(DBHelper.getInstance(context));
        }
        return instance;
    }

    private MessageDao(DBHelper messageDB) {
        this.messageDB = messageDB;
    }

    // 删除所有的消息记录
    public void deleteAll() {
        // Unlike deleteAllWithUid, this removes the rows of every server and user.
        SQLiteDatabase db = messageDB.getWritableDatabase(StringUtil.generateDBKey("evvalio8956325"));
        db.execSQL("delete from MESSAGE");
    }

    public void deleteAllWithUid(String server, String uid){
        // Server and uid come from the caller rather than from preferences, so rows of any account
        // can be cleared; String.valueOf turns a null argument into the text "null", which then
        // matches only rows stored with that literal text.
        SQLiteDatabase db = messageDB.getWritableDatabase(StringUtil.generateDBKey("evvalio8956325"));
        String sql = "delete from MESSAGE where server = ?  and m_uid = ?";
        db.execSQL(sql, new Object[]{String.valueOf(server), String.valueOf(uid)});
    }
    // 删除一条信息 id
    public void deleteMessage(MessageModel msgModel) {
        // The row must match the id and also the current domain and uid, so a message with the
        // same id stored under another account is left untouched.
        SQLiteDatabase db = messageDB.getWritableDatabase(StringUtil.generateDBKey("evvalio8956325"));
        db.delete(
                "MESSAGE",
                "id=? and server=? and m_uid=? ",
                new String[]{String.valueOf(msgModel.getId()), String.valueOf(PreferenceHelper.getDomain(AwsClient
                        .getInstance().getmContext())),
                        String.valueOf(PortalEnv.getInstance()
                                .getUser().getUid())});
    }

    // 删除最前的几条消息
    public void deleteOldMessage(int count) {
        // count is placed straight into a LIMIT clause; SQLite treats a negative LIMIT as
        // unbounded, so a negative count would delete every row, while insertMessage only ever
        // passes 1 or more.
        SQLiteDatabase db = messageDB.getWritableDatabase(StringUtil.generateDBKey("evvalio8956325"));
        // Deletes the count oldest rows by MSGTIME, across every server and user.
        db.execSQL("delete from MESSAGE where rowid in (select rowid from MESSAGE order by MSGTIME limit " + count
                + ")");
    }

    // 获取所有消息中的APPID 去重
    public List<MessageModel> getAllAppId() {
        List<MessageModel> appIdModels = new ArrayList<>();
        SQLiteDatabase db = messageDB.getReadableDatabase(StringUtil.generateDBKey("evvalio8956325"));
        // GROUP BY APPID yields one row per distinct app of the current account; each returned
        // model carries only its appId, and the query sets no order.
        Cursor cursor = db.rawQuery(
                "select APPID from MESSAGE where server=? and m_uid=?  group by APPID",
                new String[]{
                        PreferenceHelper.getDomain(AwsClient.getInstance().getmContext()),
                        String.valueOf(PortalEnv.getInstance().getUser().getUid())
                });
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            appIdModels.add(toMessageAppId(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return appIdModels;
    }

    /**
     * @des 根据关键字获取所有消息中的AppID
     */
    public List<MessageModel> getAllAppIdByKey(String msgKey) {
        List<MessageModel> models = new ArrayList<>();
        MessageModel model;
        SQLiteDatabase db = messageDB.getReadableDatabase(StringUtil.generateDBKey("evvalio8956325"));
        // msgKey is wrapped in % for a substring match on MSGTEXTCONTENT, so any % or _ inside it
        // also act as wildcards; a null msgKey becomes "%null%". Only apps with at least one
        // matching message are listed.
        String sql = "select APPID from MESSAGE WHERE server = ? and m_uid = ?  and MSGTEXTCONTENT like ? group by APPID";
        Cursor cursor = db.rawQuery(sql, new String[]{
                String.valueOf(PreferenceHelper.getDomain(AwsClient.getInstance().getmContext())),
                String.valueOf(PortalEnv.getInstance().getUser().getUid()),
                "%" + msgKey + "%"});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            model = toMessageAppId(cursor);
            models.add(model);
            cursor.moveToNext();
        }
        cursor.close();
        return models;
    }

    // 获取所有的消息列表，以APPID分组
    public List<MessageModel> getAllAppIdMessages() {
        List<MessageModel> messages = new ArrayList<>();
        MessageModel messageModel;
        SQLiteDatabase db = messageDB.getReadableDatabase(StringUtil.generateDBKey("evvalio8956325"));
        // Picks the newest message of each APPID for the current server and user. If two rows of
        // one app share the maximum MSGTIME, both are returned. The join side is filtered by the
        // same server and user.
        String sql = "select m1.id,m1.APPID,m1.MSGTITLE,"
                + "m1.MSGCONTENT,m1.MSGSTATUS,m1.MSGTYPE,m1.MSGTIME," +
                "m1.ICONURL,m1.MSGFROM,m1.APPNAME"
                + " from ((SELECT APPID,max(MSGTIME) as "
                + "maxtime FROM MESSAGE WHERE server= ?  and m_uid=?"
                + "  group by APPID)" + " as m2) "
                + "join MESSAGE m1 on m1.APPID=m2.APPID "
                + "and m1.MSGTIME=m2.maxtime and m1.server=? and m1.m_uid=?";
        // Four arguments because the placeholders appear twice: the first pair binds the grouping
        // subquery and the second pair binds the join condition.
        Cursor cursor = db.rawQuery(sql, new String[]{
                String.valueOf(PreferenceHelper.getDomain(AwsClient.getInstance().getmContext())),
                String.valueOf(PortalEnv.getInstance().getUser().getUid()),
                String.valueOf(PreferenceHelper.getDomain(AwsClient.getInstance().getmContext())),
                String.valueOf(PortalEnv.getInstance().getUser().getUid())});
        // The select list puts id through APPNAME in the positions toMessageModel reads, 0 to 9,
        // so changing that order breaks the mapping.
        while (cursor.moveToNext()) {
            messageModel = toMessageModel(cursor);
            messages.add(messageModel);
        }
        cursor.close();
        return messages;
    }

    /***
     * 根据状态和日期，获取某个日期的消息数目
     *
     * @param status
     * 信息状态
     * @param appId
     * 应用id
     * @param dateMills
     * 信息日期
     */
    public int getAppMessageCountByDay(int status, String appId, long dateMills) {
        // When dbExist reports false the method returns 0 without opening the database, as the
        // other count methods do.
        if (messageDB.dbExist()) {
            SQLiteDatabase db = messageDB.getReadableDatabase(StringUtil.generateDBKey("evvalio8956325"));
            // dateMills is compared with MSGDAY, which the write paths fill with
            // TimeUtils.millis2day(msgTime), so a caller must pass a value produced in that same
            // form, not a raw timestamp.
            Cursor cs = db.rawQuery(
                    "select count(*) from MESSAGE where MSGSTATUS=? and APPID=? and MSGDAY=? and server=?  and m_uid=? ",
                    new String[]{String.valueOf(status), appId,
                            String.valueOf(dateMills), PreferenceHelper.getDomain(AwsClient
                            .getInstance().getmContext()),
                            PortalEnv.getInstance().getUser().getUid()});
            cs.moveToFirst();
            int result = cs.getInt(0);
            cs.close();
            return result;
        }
        return 0;
    }

    public MessageModel getLastMessage(int msgStatus) {
        SQLiteDatabase db = messageDB.getReadableDatabase(StringUtil.generateDBKey("evvalio8956325"));
        // Rows whose APPID is 'platform' are excluded; msgStatus is an int placed directly in the
        // selection, while server and uid are bound.
        String selection = "APPID!= 'platform'  and MSGSTATUS = " + msgStatus +" and server = ? and m_uid = ?";
        String[] selectionArgs = {String.valueOf(PreferenceHelper.getDomain(AwsClient.getInstance().getmContext())),
                String.valueOf(PortalEnv.getInstance().getUser().getUid())};
        Cursor cursor = db
                .query("MESSAGE", new String[]{"id", "APPID",
                        "MSGTITLE", "MSGCONTENT", "MSGSTATUS", "MSGTYPE",
                        "MSGTIME", "ICONURL", "MSGFROM", "APPNAME"}, selection,
                        selectionArgs, null, null, "MSGTIME desc", "1");
        MessageModel msg = null;
        cursor.moveToFirst();
        // Returns null when no row matches.
        if (!cursor.isAfterLast()) {
            msg = toMessageModel(cursor);
        }
        cursor.close();
        return msg;
    }

    public MessageModel getLastMessageByAppId(String appid, int status) {
        SQLiteDatabase db = messageDB.getReadableDatabase(StringUtil.generateDBKey("evvalio8956325"));

        String selection = "MSGSTATUS = ? and APPID=? and server=?  and m_uid=? ";
        String[] selectionArgs = {String.valueOf(status), appid, PreferenceHelper.getDomain(AwsClient.getInstance().getmContext()), PortalEnv.getInstance().getUser().getUid()};
        // The server column is requested as index 10, but toMessageModel reads only the first ten
        // columns, so it does not reach the model.
        Cursor cursor = db.query("MESSAGE", new String[]{"id", "APPID",
                        "MSGTITLE", "MSGCONTENT", "MSGSTATUS", "MSGTYPE",
                        "MSGTIME", "ICONURL", "MSGFROM", "APPNAME", "server"}, selection,
                selectionArgs, null, null, "MSGTIME desc", "1");
        MessageModel msg = null;
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            msg = toMessageModel(cursor);
        }
        cursor.close();
        return msg;
    }

    // 获取信息
    public MessageModel getMessage(String id) {

        SQLiteDatabase db = messageDB.getReadableDatabase(StringUtil.generateDBKey("evvalio8956325"));
        String selection = "id=? and server=? and m_uid=? ";
        // Returns null when the id is absent or belongs to another server or user.
        String[] selectionArgs = {id, PreferenceHelper.getDomain(AwsClient.getInstance().getmContext()), String.valueOf(PortalEnv.getInstance().getUser().getUid())};
        Cursor cursor = db.query("MESSAGE", new String[]{"id", "APPID",
                        "MSGTITLE", "MSGCONTENT", "MSGSTATUS", "MSGTYPE",
                        "MSGTIME", "ICONURL", "MSGFROM", "APPNAME", "server"}, selection,
                selectionArgs, null, null, null);
        MessageModel msg = null;
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            msg = toMessageModel(cursor);
        }
        cursor.close();
        return msg;
    }

    public MessageModel getUpgradeMessageByApp(String appId) {

        SQLiteDatabase db = messageDB.getReadableDatabase(StringUtil.generateDBKey("evvalio8956325"));

        String selection = "APPID=? and MSGSTATUS=? and MSGTYPE=? and server=? and m_uid=? ";
        // An upgrade message is looked up by MSGTYPE 2 together with MSGSTATUS 2, the same status
        // listUnreadMessageCount counts; once such a row has another status it is no longer found,
        // and insertMessage then adds a new row.
        String[] selectionArgs = {appId, String.valueOf(2), String.valueOf(2), PreferenceHelper.getDomain(AwsClient.getInstance().getmContext()), String.valueOf(PortalEnv.getInstance()
                .getUser().getUid())};
        // No sort order is given, so if several rows match, the first row the cursor yields is
        // returned.
        Cursor cursor = db.query("MESSAGE", new String[]{"id", "APPID",
                        "MSGTITLE", "MSGCONTENT", "MSGSTATUS", "MSGTYPE",
                        "MSGTIME", "ICONURL", "MSGFROM", "APPNAME", "server", "m_nobile_appid"}, selection,
                selectionArgs, null, null, null);
        MessageModel msg = null;
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            msg = toMessageModel(cursor);
            // m_nobile_appid is column 11 and toMessageModel stops at column 9, so it is read
            // separately here.
            msg.setMobileAppId(cursor.getString(11));
        }
        cursor.close();
        return msg;
    }

    // 插入一条数据
    public void insertMessage(MessageModel message) {
        // A message without an id is dropped with no error.
        if (TextUtils.isEmpty(message.getId())) {
            return;
        }
        //对于升级消息。只存在一份
        if (message.getMsgType() == 2) {
            // For type 2, an existing upgrade row of the same app is refreshed in place: its own
            // id, title and status are kept and only time, content and mobile app id take the
            // incoming values, so the incoming id is never stored.
            MessageModel appMsgModel = getUpgradeMessageByApp(message.getAppId());
            if (appMsgModel != null) {
                //更新
                appMsgModel.setMsgTime(message.getMsgTime());
                appMsgModel.setMsgContent(message.getMsgContent());
                // An empty incoming mobile app id keeps the value already stored on the row.
                if (!TextUtils.isEmpty(message.getMobileAppId())) {
                    appMsgModel.setMobileAppId(message.getMobileAppId());
                }
                updateMessage(appMsgModel);
                return;
            }
        }
        SQLiteDatabase db = messageDB.getWritableDatabase(StringUtil.generateDBKey("evvalio8956325"));
        // The existence check matches the id alone, not server or user, so an id already stored
        // under another account is updated, and updateMessage then rewrites that row's server and
        // m_uid to the current ones.
        Cursor cursor = db.rawQuery(
                "select count(*) from MESSAGE where id=?",
                new String[]{String.valueOf(message.getId())});
        cursor.moveToFirst();
        long result = cursor.getLong(0);
        cursor.close();
        if (result > 0) {
            // 表中已有此条信息，更新
            updateMessage(message);
        } else {
            // Trimming happens only on the path that adds a new row, and the count spans every
            // account.
            int count = listMessageCount();
            if (count >= MAX_COUNT) {
                deleteOldMessage(count - MAX_COUNT + 1);
            }
            ContentValues cv = new ContentValues();
            cv.put("id", message.getId());
            cv.put("APPID", message.getAppId());
            cv.put("MSGTITLE", message.getMsgTitle());
            cv.put("MSGCONTENT", message.getMsgContent());
            // MSGTEXTCONTENT derivation: type 2 becomes the JSON appName plus the localized update
            // suffix; type 3 takes notifyContent, unwrapping its "data" field when it starts with
            // "{", or else "content"; any other type takes notifyContent, null if absent. Example:
            // type 3 with {"notifyContent":"{\"data\":\"Hi\"}"} stores "Hi".
            String textContent = message.getMsgContent();
            // When MSGCONTENT is not JSON the parse throws and textContent keeps the raw content;
            // a type 3 message with neither key also keeps the raw JSON.
            try {
                if (!TextUtils.isEmpty(textContent)) {
                    JSONObject contentJson = JSON.parseObject(textContent);
                    if (message.getMsgType()==2){
                        textContent=contentJson.getString("appName") + AwsClient.getInstance().getmContext().getString(R.string.portal_app_update);
                    }else if (message.getMsgType()==3){
                        if (contentJson.containsKey("notifyContent")){
                            String notifyContent = contentJson.getString("notifyContent");
                            if (notifyContent.startsWith("{")){
                                JSONObject jsonObject = JSON.parseObject(notifyContent);
                                textContent = jsonObject.getString("data");
                            }else{
                                textContent = notifyContent;
                            }
                        }else if (contentJson.containsKey("content")){
                            textContent = contentJson.getString("content");
                        }
                    }else{
                        textContent = contentJson.getString("notifyContent");
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            cv.put("MSGTEXTCONTENT", textContent);
            cv.put("MSGSTATUS", message.getMsgStatus());
            cv.put("MSGTYPE", message.getMsgType());
            // MSGTIME is stored as epoch milliseconds, so getMsgTime must not be null; MSGDAY
            // below is derived from the same value.
            cv.put("MSGTIME", message.getMsgTime().getTime());
            cv.put("ICONURL", message.getIconUrl());
            cv.put("MSGDAY",
                    TimeUtils.millis2day(message.getMsgTime().getTime()));
            cv.put("MSGFROM", message.getMsgFrom());
            cv.put("APPNAME", message.getAppName());
            cv.put("server", PreferenceHelper.getDomain(AwsClient
                    .getInstance().getmContext()));
            cv.put("m_uid", PortalEnv.getInstance().getUser().getUid());
            // On this path a null mobile app id falls back to APPID, whereas insertMessages and
            // updateMessage store an empty string; listMessageCountByMobileAppId matches on this
            // column.
            cv.put("m_nobile_appid", message.getMobileAppId() == null ? message.getAppId() : message.getMobileAppId());
            // replace inserts the row, and if a uniqueness constraint of the table is hit it
            // replaces the existing row instead.
            db.replace("MESSAGE", null, cv);
        }
    }

    // 插入多条信息
    public void insertMessages(List<MessageModel> messages) {
        // Adds rows with plain inserts and skips insertMessage's id check, upgrade merge and
        // MAX_COUNT trim, so callers must avoid ids that are already stored.
        SQLiteDatabase db = messageDB.getWritableDatabase(StringUtil.generateDBKey("evvalio8956325"));
        SQLiteStatement statement = null;
        try {
            statement = db
                    .compileStatement("insert into MESSAGE (id,APPID,"
                            + "MSGTITLE,MSGCONTENT,MSGTEXTCONTENT,MSGSTATUS,MSGTYPE,MSGTIME,ICONURL,MSGDAY,MSGFROM,APPNAME,server,m_uid,m_nobile_appid)"
                            + " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            // Every row is inserted in one transaction. If any row throws,
            // setTransactionSuccessful is skipped, the whole batch rolls back and the exception
            // goes on to the caller.
            db.beginTransaction();
            for (MessageModel message : messages) {
                // Columns 1, 3, 4, 12, 13 and 14 use bindString directly, and it rejects null
                // values, so a null id, title, content, app name, domain or uid throws and rolls
                // back the batch; the other text columns go through bindStringOrNull.
                statement.bindString(1, message.getId());
                bindStringOrNull(statement, 2, message.getAppId());
                statement.bindString(3, message.getMsgTitle());
                statement.bindString(4, message.getMsgContent());

                // Same MSGTEXTCONTENT derivation as insertMessage; a parse failure keeps the raw
                // content for that row only and does not abort the batch.
                String textContent = message.getMsgContent();
                try {
                    if (!TextUtils.isEmpty(textContent)) {
                        JSONObject contentJson = JSON.parseObject(textContent);
                        if (message.getMsgType()== 2){
                            textContent=contentJson.getString("appName") + AwsClient.getInstance().getmContext().getString(R.string.portal_app_update);
                        }else if (message.getMsgType()==3){
                            if (contentJson.containsKey("notifyContent")){
                                String notifyContent = contentJson.getString("notifyContent");
                                if (notifyContent.startsWith("{")){
                                    JSONObject jsonObject = JSON.parseObject(notifyContent);
                                    textContent = jsonObject.getString("data");
                                }else{
                                    textContent = notifyContent;
                                }
                            }else if (contentJson.containsKey("content")){
                                textContent = contentJson.getString("content");
                            }
                        }else{
                            textContent = contentJson.getString("notifyContent");
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                bindStringOrNull(statement, 5, textContent);
                statement.bindLong(6, message.getMsgStatus());
                statement.bindLong(7, message.getMsgType());
                statement.bindLong(8, message.getMsgTime().getTime());
                bindStringOrNull(statement, 9, message.getIconUrl());
                statement.bindLong(10, TimeUtils.millis2day(message
                        .getMsgTime().getTime()));
                bindStringOrNull(statement, 11, message.getMsgFrom());
                statement.bindString(12, message.getAppName());
                statement.bindString(13, PreferenceHelper
                        .getDomain(AwsClient.getInstance().getmContext()));
                statement.bindString(14, PortalEnv.getInstance().getUser()
                        .getUid());
                statement.bindString(15, message.getMobileAppId() == null ? "" : message.getMobileAppId());
                // One compiled statement is reused for the whole list, and each message rebinds
                // all fifteen slots before executeInsert, so no value carries over between rows.
                statement.executeInsert();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is logged and rethrown, and the finally block still ends the
            // transaction without marking it successful.
            throw e;
        } finally {
            statement.close();
            db.endTransaction();
        }
    }

    // 查找消息总数
    public int listMessageCount() {
        // Counts every row regardless of server or user, which matches how MAX_COUNT is enforced.
        if (messageDB.dbExist()) {
            SQLiteDatabase db = messageDB.getReadableDatabase(StringUtil.generateDBKey("evvalio8956325"));
            Cursor cs = db.rawQuery("select count(*) from MESSAGE", null);
            cs.moveToFirst();
            int result = cs.getInt(0);
            cs.close();
            return result;
        }
        return 0;
    }

    // 查找应用消息数
    public int listMessageCountByAppId(String appid, int state) {
        // Argument order follows the placeholders: appid, server, uid, then status as text.
        String[] selectionArgs = {appid, PreferenceHelper.getDomain(AwsClient.getInstance().getmContext()), PortalEnv.getInstance().getUser().getUid(), String.valueOf(state)};
        if (messageDB.dbExist()) {
            SQLiteDatabase db = messageDB.getReadableDatabase(StringUtil.generateDBKey("evvalio8956325"));
            String sql_com = "select count(*) from MESSAGE where APPID=? and server=?  and m_uid=? and MSGSTATUS=?";
            Cursor cs = db.rawQuery(sql_com, selectionArgs);
            cs.moveToFirst();
            int result = cs.getInt(0);
            cs.close();
            return result;
        }
        return 0;
    }

    // 按移动应用id查找应用消息数
    public int listMessageCountByMobileAppId(String appId, int status) {
        String[] selectionArgs = {appId, PreferenceHelper.getDomain(AwsClient.getInstance().getmContext()), PortalEnv.getInstance().getUser().getUid(), String.valueOf(status)};
        if (messageDB.dbExist()) {
            SQLiteDatabase db = messageDB.getReadableDatabase(StringUtil.generateDBKey("evvalio8956325"));
            // Matches m_nobile_appid rather than APPID, so rows written by insertMessages or
            // updateMessage with a null mobile id, stored as "", never match a real id.
            String sql_com = "select count(*) from MESSAGE where m_nobile_appid=? and server=?  and m_uid=? and MSGSTATUS=?";
            Cursor cs = db.rawQuery(sql_com, selectionArgs);
            cs.moveToFirst();
            int result = cs.getInt(0);
            cs.close();
            return result;
        }
        return 0;
    }

    /**
     * @des 根据关键字查找应用消息数目
     */
    public int listMessageCountBykey(String appId, String key) {
        String[] strings = {appId, PreferenceHelper.getDomain(AwsClient.getInstance().getmContext()), PortalEnv.getInstance().getUser().getUid(), "%" + key + "%"};
        if (messageDB.dbExist()) {
            SQLiteDatabase db = messageDB.getReadableDatabase(StringUtil.generateDBKey("evvalio8956325"));
            // Same substring LIKE on MSGTEXTCONTENT as the keyword searches, limited to one app of
            // the current account; the long count is narrowed to int.
            String sql = "select count(*) from MESSAGE where APPID=? and server=?  and m_uid=? and MSGTEXTCONTENT like ?";
            Cursor cs = db.rawQuery(sql, strings);
            cs.moveToFirst();
            int result = (int) cs.getLong(0);
            cs.close();
            return result;
        }
        return 0;
    }

    // 查找某个状态下的所有消息
    public List<MessageModel> listMessageModels(int status) {
        // Passing -1 for both offset and count turns paging off, so every row with this status for
        // the current account is returned.
        return listMessageModels(status, -1, -1);
    }

    // 分页查找某个应用的消息
    public List<MessageModel> listMessageModelsByPages(String appId, int offset, int count) {
        // offset and count become the LIMIT "offset,count"; for example offset 20 and count 10
        // return rows 21 to 30 in the day, app, time descending order.
        return listMessageModels(appId, offset, count);
    }

    // 查找某条包含关键字的消息
    public List<MessageModel> listMessagesByKey(String appId, String keyword) {
        List<MessageModel> messages = new ArrayList<>();
        if (messageDB.dbExist()) {
            MessageModel message;
            SQLiteDatabase db = messageDB.getReadableDatabase(StringUtil.generateDBKey("evvalio8956325"));
            // The keyword must appear in the derived MSGTEXTCONTENT, not in the raw MSGCONTENT or
            // the title.
            String selection = "APPID=? and server=?  and m_uid=? " + "and " + "MSGTEXTCONTENT  LIKE ? ";
            String[] selectionArgs = {appId, PreferenceHelper.getDomain(AwsClient
                    .getInstance().getmContext()), String.valueOf(PortalEnv
                    .getInstance().getUser().getUid()), "%" + keyword + "%"};
            Cursor cursor = db
                    .query("MESSAGE", new String[]{"id", "APPID",
                                    "MSGTITLE", "MSGCONTENT", "MSGSTATUS", "MSGTYPE",
                                    "MSGTIME", "ICONURL", "MSGFROM", "APPNAME", "server"}, selection,
                            selectionArgs, null, null, "MSGDAY desc,APPID desc,MSGTIME desc", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                message = toMessageModel(cursor);
                messages.add(message);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return messages;
    }

    // 获取未读信息总数
    public int listUnreadMessageCount() {
        if (messageDB.dbExist()) {
            SQLiteDatabase db = messageDB.getReadableDatabase(StringUtil.generateDBKey("evvalio8956325"));
            // Counts rows with MSGSTATUS 2 for the current server and user.
            Cursor cs = db.rawQuery(
                    "select count(*) from MESSAGE where MSGSTATUS=? and server=?  and m_uid=? ",
                    new String[]{String.valueOf(2),
                            PreferenceHelper
                                    .getDomain(AwsClient.getInstance().getmContext()), PortalEnv
                            .getInstance().getUser().getUid()});
            cs.moveToFirst();
            int result = cs.getInt(0);
            cs.close();
            return result;
        }
        return 0;
    }

    /** 更新一条消息 */
    public void updateMessage(MessageModel message) {
        // Matches the row by id alone; APPID, MSGTITLE, MSGTYPE, ICONURL and MSGFROM are not
        // written, and MSGTYPE is used only to derive MSGTEXTCONTENT.
        SQLiteDatabase db = messageDB.getWritableDatabase(StringUtil.generateDBKey("evvalio8956325"));
        ContentValues cv = new ContentValues();
        cv.put("APPNAME", message.getAppName());
        cv.put("MSGSTATUS", message.getMsgStatus());
        cv.put("MSGTIME", message.getMsgTime().getTime());
        cv.put("MSGDAY", TimeUtils.millis2day(message.getMsgTime().getTime()));
        cv.put("MSGCONTENT", message.getMsgContent());
        // Same MSGTEXTCONTENT derivation as the insert paths, so the stored search text follows
        // the new content.
        String textContent = message.getMsgContent();
        try {
            if (!TextUtils.isEmpty(textContent)) {
                JSONObject contentJson = JSON.parseObject(textContent);
                if (message.getMsgType()==2){
                    textContent=contentJson.getString("appName") + AwsClient.getInstance().getmContext().getString(R.string.portal_app_update);
                }else if (message.getMsgType()==3){
                    if (contentJson.containsKey("notifyContent")){
                        String notifyContent = contentJson.getString("notifyContent");
                        if (notifyContent.startsWith("{")){
                            JSONObject jsonObject = JSON.parseObject(notifyContent);
                            textContent = jsonObject.getString("data");
                        }else{
                            textContent = notifyContent;
                        }
                    }else if (contentJson.containsKey("content")){
                        textContent = contentJson.getString("content");
                    }
                }else{
                    textContent = contentJson.getString("notifyContent");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        cv.put("MSGTEXTCONTENT", textContent);

        // server and m_uid are overwritten only when current values are present, so with no domain
        // or no signed-in user the stored owner of the row stays as it was.
        if (!TextUtils.isEmpty(PreferenceHelper.getDomain(AwsClient.getInstance().getmContext()))) {
            cv.put("server", PreferenceHelper.getDomain(AwsClient.getInstance().getmContext()));
        }
        if (PortalEnv.getInstance().getUser() != null && !TextUtils.isEmpty(PortalEnv.getInstance().getUser().getUid())) {
            cv.put("m_uid", PortalEnv.getInstance().getUser().getUid());
        }
        // A null mobile app id overwrites the stored value with an empty string.
        cv.put("m_nobile_appid", message.getMobileAppId() == null ? "" : message.getMobileAppId());
        db.update("MESSAGE", cv, "id=?",
                new String[]{String.valueOf(message.getId())});
    }

    // 查找某个状态下的所有消息
    public List<MessageModel> listMessageModels(int status, int offset, int count) {
        List<MessageModel> messages = new ArrayList<>();
        if (messageDB.dbExist()) {
            MessageModel message;
            SQLiteDatabase db = messageDB.getReadableDatabase(StringUtil.generateDBKey("evvalio8956325"));
            String selection = "MSGSTATUS=? and server=? and m_uid=? ";
            String[] selectionArgs = {String.valueOf(status),
                    PreferenceHelper.getDomain(AwsClient.getInstance()
                            .getmContext()),
                    String.valueOf(PortalEnv.getInstance().getUser().getUid())};
            Cursor cursor = db
                    .query("MESSAGE", new String[]{"id", "APPID",
                                    "MSGTITLE", "MSGCONTENT", "MSGSTATUS", "MSGTYPE",
                                    "MSGTIME", "ICONURL", "MSGFROM", "APPNAME", "server"}, selection,
                            selectionArgs, null, null, "MSGDAY desc,APPID desc,MSGTIME desc",
                            offset == NULL_VALUE ? null : (offset + "," + count));
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                message = toMessageModel(cursor);
                messages.add(message);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return messages;
    }

    // 查找某个应用某个状态下的所有消息
    public List<MessageModel> listMessageModels(int status, String appid) {
        return listMessageModels(status, appid, -1, -1);
    }

    // 查找某个应用的所有消息
    public List<MessageModel> listMessageModels(String appid) {
        return listMessageModels(appid, -1, -1);
    }

    // 查找某个应用某个状态下的消息 分页处理
    public List<MessageModel> listMessageModels(int status, String appid, int offset,
                                                int count) {

        List<MessageModel> messages = new ArrayList<>();
        if (messageDB.dbExist()) {
            MessageModel message;
            SQLiteDatabase db = messageDB.getReadableDatabase(StringUtil.generateDBKey("evvalio8956325"));
            String selection = "MSGSTATUS=? and APPID=? and server=? and m_uid=? ";
            String[] selectionArgs = {String.valueOf(status), appid,
                    PreferenceHelper.getDomain(
                            AwsClient.getInstance()
                                    .getmContext()),
                    String.valueOf(PortalEnv
                            .getInstance().getUser().getUid())};
            Cursor cursor = db
                    .query("MESSAGE", new String[]{"id", "APPID",
                                    "MSGTITLE", "MSGCONTENT", "MSGSTATUS", "MSGTYPE",
                                    "MSGTIME", "ICONURL", "MSGFROM", "APPNAME", "server"}, selection,
                            selectionArgs, null, null, "MSGDAY desc,APPID desc,MSGTIME desc",
                            offset == -1 ? null : offset + "," + count);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                message = toMessageModel(cursor);
                messages.add(message);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return messages;
    }

    public List<MessageModel> listMessageModels(String appid, int offset, int count) {
        List<MessageModel> messages = new ArrayList<>();
        if (messageDB.dbExist()) {
            MessageModel message;
            SQLiteDatabase db = messageDB.getReadableDatabase(StringUtil.generateDBKey("evvalio8956325"));
            String selection = "APPID=? and server=? and m_uid=? ";
            String[] selectionArgs = {appid,
                    PreferenceHelper.getDomain(AwsClient.getInstance()
                            .getmContext()),
                    String.valueOf(PortalEnv.getInstance().getUser().getUid())};
            Cursor cursor = db
                    .query("MESSAGE", new String[]{"id", "APPID",
                                    "MSGTITLE", "MSGCONTENT", "MSGSTATUS", "MSGTYPE",
                                    "MSGTIME", "ICONURL", "MSGFROM", "APPNAME", "server"}, selection,
                            selectionArgs, null, null, "MSGDAY desc,APPID desc,MSGTIME desc",
                            offset == -1 ? null : offset + "," + count);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                message = toMessageModel(cursor);
                messages.add(message);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return messages;
    }

    /**
     * Reads only column 0, matching the single-column APPID queries that use it.
     */
    private MessageModel toMessageAppId(Cursor cursor) {
        MessageModel msg = new MessageModel();
        msg.setAppId(cursor.getString(0));
        return msg;
    }

    /**
     * Relies on the column order id, APPID, MSGTITLE, MSGCONTENT, MSGSTATUS, MSGTYPE, MSGTIME,
     * ICONURL, MSGFROM, APPNAME; every full-row query in this class lists these first, and extra
     * columns after index 9 are ignored here.
     */
    private MessageModel toMessageModel(Cursor cursor) {
        MessageModel message = new MessageModel();
        message.setId(cursor.getString(0));
        message.setAppId(cursor.getString(1));
        message.setMsgContent(cursor.getString(3));
        message.setMsgTitle(cursor.getString(2));
        message.setMsgStatus(cursor.getInt(4));
        // MSGTIME holds epoch milliseconds, so it converts straight back to a Date.
        message.setMsgTime(new Date(cursor.getLong(6)));
        message.setMsgType(cursor.getInt(5));
        message.setIconUrl(cursor.getString(7));
        message.setMsgFrom(cursor.getString(8));
        // A null or empty APPNAME becomes "", so callers never receive a null app name from this
        // mapping.
        message.setAppName(TextUtils.isEmpty(cursor.getString(9)) ? "" : cursor.getString(9));
        return message;
    }

    /**
     * Used for the columns that may legitimately be empty, binding SQL NULL instead of the null
     * value that bindString rejects.
     */
    private static void bindStringOrNull(SQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

}
