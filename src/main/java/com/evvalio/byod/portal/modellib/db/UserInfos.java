/*
 * A plain data holder for one user row: a nullable Long key and three text fields. The full
 * constructor takes its arguments in column order, which UserInfosDao.readEntity relies on.
 */
package com.evvalio.byod.portal.modellib.db;

/**
 * Entity of the greenDAO table USER_INFOS (DaoMaster schema 3): a user's id, display name and
 * portrait, keyed by a row id.
 */
public class UserInfos {

    /**
     * Null until the row is inserted; UserInfosDao.updateKeyAfterInsert then sets it to the row
     * id.
     */
    private Long id;
    private String userId;
    private String name;
    private String portraitUri;

    public UserInfos() {
    }

    public UserInfos(Long id, String userId, String name, String portraitUri) {
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }
}
