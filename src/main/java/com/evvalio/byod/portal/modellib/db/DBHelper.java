/*
 * Opens and migrates the SQLCipher-encrypted database that DeptDao and GroupDao share, choosing
 * the file name by Android SDK level. onCreate builds the message, contact, group, department,
 * user and group-member tables with CREATE TABLE IF NOT EXISTS. onOpen reruns onCreate on every
 * open, so any of those tables that is missing is created again. onUpgrade rebuilds MESSAGE for
 * some old versions and then adds each absent column one at a time. Those new columns take their
 * server and owner-uid defaults from stored preferences and the current user. Callers reach the
 * database through getWritableDatabase or getReadableDatabase with a key that
 * StringUtil.generateDBKey derives from pwd.
 */
package com.evvalio.byod.portal.modellib.db;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.evvalio.byod.portal.modellib.model.User;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Devices on API 28 and above use DATABASE_NAME_P and older devices use this file; dbExist
     * applies the same rule, so the two must stay in step.
     */
    private static final String DATABASE_NAME = "MobilePortalSample_1.db";
    private static final String DATABASE_NAME_P = "MobilePortalSample_2.db";
    /**
     * Raising this number makes the next open call onUpgrade with the stored version as
     * oldVersion.
     */
    private static final int DATABASE_VERSION = 26;
    /**
     * Created on first use and then reused, so the Context from the first getInstance call is kept
     * for the life of the process.
     */
    private static DBHelper dbHelper;
    public static final String pwd = "DB_PASSWORD_PLACEHOLDER";
    private Context context;

    private DBHelper(Context context) {
        super(context, Build.VERSION.SDK_INT >= 28 ? DATABASE_NAME_P : DATABASE_NAME, null, DATABASE_VERSION);
        // Loads the SQLCipher native libraries, which must be in place before any database is
        // opened through this helper.
        SQLiteDatabase.loadLibs(context);
        this.context = context;
    }

    /**
     * The DAOs pass the application context here, so the retained context is not tied to an
     * activity.
     */
    public static DBHelper getInstance(Context context) {
        if (dbHelper == null) {
            dbHelper = new DBHelper(context);
        }
        return dbHelper;
    }

    public void createContactTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS CONTACT (userId TEXT,uniqueId TEXT,userName TEXT,userPhoto TEXT,photoLastModified TEXT"
                        + ",user_uid TEXT"
                        + ",userUpdateTime INTEGER);"
        );
    }

    public void createDeptTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS DEPTTABLE (parentId TEXT,name TEXT"
                        + ",server TEXT"
                        + ",dept_uid TEXT"
                        + ",deptJson TEXT);"
        );
    }

    public void createGroupTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS GROUPS (id TEXT,groupName TEXT,groupIcon TEXT"
                        + ",server TEXT"
                        + ",group_uid TEXT"
                        + ",groupUpdateTime INTEGER"
                        + ",groupMemberCount INTEGER"
                        + ",create_user TEXT"
                        + ",owner TEXT"
                        + ",last_update INTEGER"
                        + ",stop_notify INTEGER);"
        );
    }

    public void createMessageTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS MESSAGE (id TEXT,APPID TEXT,MSGTITLE TEXT,ICONURL TEXT,MSGCONTENT TEXT"
                + ",MSGTEXTCONTENT TEXT"
                + ",MSGTYPE INTEGER,MSGSTATUS INTEGER,MSGTIME INTEGER,MSGDAY INTEGER,MSGFROM TEXT"
                + ",server TEXT"
                + ",m_uid TEXT"
                + ",m_nobile_appid TEXT"
                + ",APPNAME TEXT"
                + ",PRIMARY KEY(id));"
        );
        // Index over the columns the DAOs filter on; onUpgrade issues the same statement again
        // after it has added server and m_uid to older tables.
        db.execSQL("create index if not exists ia on MESSAGE(id,server,m_uid,MSGSTATUS,APPID);");
    }

    /**
     * The unique constraint on (t_group_id, t_member_id) makes a second plain insert of the same
     * member into the same group fail.
     */
    public void createGroupMembersTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS t_group_members"
                + " ( _id INTEGER primary key autoincrement "
                + ",t_group_id TEXT"
                + ",t_member_id TEXT"
                + ",member_name TEXT"
                + ",member_icon TEXT"
                + ",server TEXT"
                + ",group_create_time INTEGER NOT NULL DEFAULT 0"
                + ",group_member_manager  TINYINT(2) NOT NULL DEFAULT 0"
                + ",unique(t_group_id, t_member_id)"
                + " );");
    }

    public void createUserTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS USERTABLE (userId TEXT,userName TEXT"
                        + ",server TEXT"
                        + ",user_uid TEXT"
                        + ",userJson TEXT);"
        );
    }

    /**
     * Not called from onCreate or onUpgrade, so this table exists only if other code calls this
     * method.
     */
    public void createH5FileCacheTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS awsh5filecaches (" +
                "id TEXT," +
                "fileName TEXT," +
                "filePath TEXT," +
                "fileDownloadUrl TEXT," +
                "server TEXT," +
                "fileSize INTEGER," +
                "fileLastDownloadTime INTEGER);";
        db.execSQL(sql);
    }

    /**
     * Checks for the file without opening it, so callers can skip a query that would otherwise
     * create an empty database.
     */
    public boolean dbExist() {
        String databasePath = Build.VERSION.SDK_INT >= 28 ? DATABASE_NAME_P : DATABASE_NAME;
        if (context.getDatabasePath(databasePath).exists()) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createMessageTable(db);
        createContactTable(db);
        createGroupTable(db);
        createDeptTable(db);
        createUserTable(db);
        createGroupMembersTable(db);
    }

    /**
     * Calling onCreate on every open is harmless for tables that already exist, because each
     * CREATE uses IF NOT EXISTS.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        onCreate(db);
    }

    /**
     * Stored versions 1 through 8 and 25 drop MESSAGE and lose all stored messages, while 9
     * through 24 keep it. For example, an upgrade from version 5 fails the four equality tests and
     * takes the oldVersion <= 8 branch.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 1) {
            db.execSQL("DROP TABLE MESSAGE;");
            createMessageTable(db);
        } else if (oldVersion == 2) {
            db.execSQL("DROP TABLE MESSAGE;");
            createMessageTable(db);
        } else if (oldVersion == 3) {
            db.execSQL("DROP TABLE MESSAGE;");
            createMessageTable(db);
        } else if (oldVersion == 4) {
            db.execSQL("DROP TABLE MESSAGE;");
            createMessageTable(db);
        } else if (oldVersion <= 8) {
            db.execSQL("DROP TABLE MESSAGE;");
            createMessageTable(db);
        } else if (oldVersion == 25) {
            db.execSQL("DROP TABLE MESSAGE;");
            createMessageTable(db);
        }
        createContactTable(db);
        createGroupTable(db);
        createDeptTable(db);
        createUserTable(db);
        createGroupMembersTable(db);
        // Each isExistField check makes its ALTER run only once, so a table created at any earlier
        // schema ends up with the full set of columns.
        if (!DBUtil.isExistField(db, "MESSAGE", "MSGTEXTCONTENT")) {
            db.execSQL("ALTER TABLE MESSAGE ADD COLUMN  MSGTEXTCONTENT TEXT;");
        }
        if (!DBUtil.isExistField(db, "MESSAGE", "APPNAME")) {
            db.execSQL("ALTER TABLE MESSAGE ADD COLUMN  APPNAME TEXT;");
        }
        if (!DBUtil.isExistField(db, "GROUPS", "groupMemberCount")) {
            db.execSQL("ALTER TABLE GROUPS ADD COLUMN  groupMemberCount INTEGER;");
        }

        // A missing domain becomes an empty string, so the column defaults below are never built
        // from null.
        String server = PreferenceHelper.getDomain(context);
        server = TextUtils.isEmpty(server) ? "" : server;
        String mUid = "";
        // Rebuilds the current user from the stored JSON, fills in company and user number, and
        // falls back to the stored UID when the JSON has none. It also publishes the user to
        // PortalEnv, which the DAOs read. Any exception leaves mUid as "", so the uid columns
        // below then default to an empty string.
        try {
            String userJson = PreferenceHelper.getInfo(context);
            JSONObject jso = JSON.parseObject(userJson);
            User user = null;
            user = JSON.parseObject(jso.toJSONString(), User.class);
            if (jso.containsKey("companyName")) {
                user.setCompany(jso.getString("companyName"));
            }
            if (jso.containsKey("userNumber")) {
                user.setUserNumber(jso.getString("userNumber"));
            }
            if (TextUtils.isEmpty(user.getUid())) {
                user.setUid(PreferenceHelper.getUID(context));
            }
            PortalEnv.getInstance().setUser(user);
            mUid = PortalEnv.getInstance().getUser().getUid();
        } catch (Exception e) {
        }
        server = TextUtils.isEmpty(server) ? "" : server;
        // The domain is written into the DDL as a quoted literal default, so rows that existed
        // before the upgrade report the domain that was current at upgrade time.
        if (!DBUtil.isExistField(db, "MESSAGE", "server")) {
            db.execSQL("ALTER TABLE MESSAGE ADD COLUMN  server TEXT default '" + server + "';");
        }
        if (!DBUtil.isExistField(db, "USERTABLE", "server")) {
            db.execSQL("ALTER TABLE USERTABLE ADD COLUMN  server TEXT default '" + server + "';");
        }
        if (!DBUtil.isExistField(db, "DEPTTABLE", "server")) {
            db.execSQL("ALTER TABLE DEPTTABLE ADD COLUMN  server TEXT default '" + server + "';");
        }
        if (!DBUtil.isExistField(db, "GROUPS", "server")) {
            db.execSQL("ALTER TABLE GROUPS ADD COLUMN  server TEXT default '" + server + "';");
        }
        if (!DBUtil.isExistField(db, "GROUPS", "create_user")) {
            db.execSQL("ALTER TABLE GROUPS ADD COLUMN  create_user TEXT default '';");
        }
        if (!DBUtil.isExistField(db, "GROUPS", "owner")) {
            db.execSQL("ALTER TABLE GROUPS ADD COLUMN  owner TEXT default '';");
        }
        if (!DBUtil.isExistField(db, "GROUPS", "stop_notify")) {
            db.execSQL("ALTER TABLE GROUPS ADD COLUMN  stop_notify INTEGER default 0;");
        }

        // Giving the owner-uid columns the current uid as default assigns existing rows to the
        // logged-in user, whom the DAO queries then match on.
        if (!DBUtil.isExistField(db, "MESSAGE", "m_uid")) {
            db.execSQL("ALTER TABLE MESSAGE ADD COLUMN  m_uid TEXT default '" + mUid + "';");
        }
        if (!DBUtil.isExistField(db, "GROUPS", "group_uid")) {
            db.execSQL("ALTER TABLE GROUPS ADD COLUMN  group_uid TEXT default '" + mUid + "';");
        }
        if (!DBUtil.isExistField(db, "DEPTTABLE", "dept_uid")) {
            db.execSQL("ALTER TABLE DEPTTABLE ADD COLUMN  dept_uid TEXT default '" + mUid + "';");
        }
        if (!DBUtil.isExistField(db, "USERTABLE", "user_uid")) {
            db.execSQL("ALTER TABLE USERTABLE ADD COLUMN  user_uid TEXT default '" + mUid + "';");
        }
        if (!DBUtil.isExistField(db, "GROUPS", "last_update")) {
            db.execSQL("ALTER TABLE GROUPS ADD COLUMN  last_update INTEGER default 0;");
        }
        if (!DBUtil.isExistField(db, "MESSAGE", "m_nobile_appid")) {
            db.execSQL("ALTER TABLE MESSAGE ADD COLUMN  m_nobile_appid TEXT default '';");
        }
        // Runs after server and m_uid are guaranteed to exist; IF NOT EXISTS leaves an existing
        // index named ia unchanged.
        db.execSQL("create index if not exists ia on MESSAGE(id,server,m_uid,MSGSTATUS,APPID);");
    }

}
