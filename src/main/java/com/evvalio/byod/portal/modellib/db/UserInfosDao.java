/*
 * Maps UserInfos to rows of USER_INFOS for greenDAO, keyed by the Long _id. createTable and
 * dropTable manage the schema, bindValues writes an entity into a statement, and both readEntity
 * forms read a row starting at a cursor offset. All of them use the same column order, so a new
 * column must be added to Properties, the CREATE statement, binding and reading together.
 */
package com.evvalio.byod.portal.modellib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO access to the USER_INFOS table (_id, USER_ID, NAME, PORTRAIT_URI).
 */
public class UserInfosDao extends AbstractDao<UserInfos, Long> {

    public static final String TABLENAME = "USER_INFOS";

    /** Columns of USER_INFOS, as greenDAO's DaoConfig reads them. */
    public static class Properties {
        /**
         * Each ordinal is the column's position: the bind index is ordinal + 1 and the cursor
         * index is offset + ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property PortraitUri = new Property(3, String.class, "portraitUri", false, "PORTRAIT_URI");
    }

    public UserInfosDao(DaoConfig config) {
        super(config);
    }

    public UserInfosDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so inserting an entity with a null id lets SQLite assign the
        // row id.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFOS\" (\"_id\" INTEGER PRIMARY KEY ,"
                + "\"USER_ID\" TEXT,\"NAME\" TEXT,\"PORTRAIT_URI\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFOS\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserInfos entity) {
        // Clears the previous entity's values, so a null field binds as NULL rather than as a
        // stale value.
        stmt.clearBindings();
        if (entity.getId() != null) {
            // Bind indices start at 1, while cursor offsets start at 0.
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getUserId() != null) {
            stmt.bindString(2, entity.getUserId());
        }
        if (entity.getName() != null) {
            stmt.bindString(3, entity.getName());
        }
        if (entity.getPortraitUri() != null) {
            stmt.bindString(4, entity.getPortraitUri());
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is the first column, at offset.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected UserInfos readEntity(Cursor cursor, int offset) {
        return new UserInfos(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected void readEntity(Cursor cursor, UserInfos entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPortraitUri(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(UserInfos entity, long rowId) {
        // Writes the assigned row id back into the entity, so later updates and deletes can find
        // the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(UserInfos entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this entity.
        return true;
    }
}
