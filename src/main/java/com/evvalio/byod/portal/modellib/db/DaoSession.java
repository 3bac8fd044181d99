/*
 * A unit of work over the greenDAO schema that holds one UserInfosDao. It clones the shared DAO
 * config, so the identity cache belongs to this session only and clear affects nothing outside it.
 */
package com.evvalio.byod.portal.modellib.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.AbstractDaoSession;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userInfosDaoConfig;

    private final UserInfosDao userInfosDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends de.greenrobot.dao.AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope separate from other sessions. The get
        // returns null if DaoMaster did not register UserInfosDao, and the clone call then throws.
        userInfosDaoConfig = daoConfigMap.get(UserInfosDao.class).clone();
        userInfosDaoConfig.initIdentityScope(type);

        userInfosDao = new UserInfosDao(userInfosDaoConfig, this);

        registerDao(UserInfos.class, userInfosDao);
    }
    
    /**
     * Empties only the in-memory identity cache; table rows are untouched.
     */
    public void clear() {
        userInfosDaoConfig.getIdentityScope().clear();
    }

    public UserInfosDao getUserInfosDao() {
        return userInfosDao;
    }

}
