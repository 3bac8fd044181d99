/*
 * greenDAO entry point for a second, unencrypted schema, built on android.database.sqlite rather
 * than SQLCipher, whose only table belongs to UserInfosDao. OpenHelper creates the table on first
 * open. DevOpenHelper drops and recreates it on any version change, discarding its rows. A
 * DaoMaster registers UserInfosDao, and each newSession call hands its config map to a new
 * DaoSession.
 */
package com.evvalio.byod.portal.modellib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.AbstractDaoMaster;

/**
 * Master of DAO (schema version 3): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper as the database version; changing it makes DevOpenHelper drop and
     * recreate every table.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserInfosDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserInfosDao.dropTable(db, ifExists);
    }
    
    /**
     * Subclasses must still supply onUpgrade; only onCreate is provided here.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade and recreates them. */
    public static class DevOpenHelper extends OpenHelper {
        /**
         * Callers pick the file name and cursor factory, and the version is fixed at
         * SCHEMA_VERSION.
         */
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Migrates nothing: all UserInfos rows are discarded before the table is rebuilt.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, which DaoSession reads, so it must happen before any
        // session is created.
        registerDaoClass(UserInfosDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope gives each session its own identity cache of loaded entities.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
