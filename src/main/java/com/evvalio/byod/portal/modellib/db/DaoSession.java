package com.evvalio.byod.portal.modellib.db;

import android.database.sqlite.SQLiteDatabase;

import f.a.a.b.d_2;
import f.a.a.c.a_2;
import f.a.a.c_2;

import java.util.Map;

public class DaoSession extends c_2 {

    private final a_2 userInfosDaoConfig;

    private final UserInfosDao userInfosDao;

    public DaoSession(SQLiteDatabase db, d_2 type, Map<Class<? extends f.a.a.a_2<?, ?>>, a_2>
            daoConfigMap) {
        super(db);

        // The shared config is cloned so each session keeps its own identity scope and cache.
        userInfosDaoConfig = daoConfigMap.get(UserInfosDao.class).clone();
        userInfosDaoConfig.a(type);

        userInfosDao = new UserInfosDao(userInfosDaoConfig, this);

        registerDao(UserInfos.class, userInfosDao);
    }
    
    public void clear() {
        // Clears only this session's cached entities; database rows are not touched.
        userInfosDaoConfig.a().clear();
    }

    public UserInfosDao getUserInfosDao() {
        return userInfosDao;
    }

}
