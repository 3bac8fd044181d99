/*
 * Carries one contact's directory data as strings plus a selection flag, and moves it between
 * Android components as a Parcel. fromChoosePersonBean builds one from the chooser module's
 * contact of the same name. equals and hashCode key on uniqueId alone, so beans from different
 * sources with the same id count as one contact in sets and maps. ContactBeanCreator reads the
 * fields back in the order writeToParcel writes them.
 */
package com.evvalio.apps.processcenter.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactBean implements Parcelable {
    /**
     * Android looks this up when unparcelling; ContactBeanCreator sets the package-private fields
     * directly.
     */
    public static final Creator<ContactBean> CREATOR = new ContactBeanCreator();
    String uniqueId;
    String userId;
    String userName;
    String departmentId;
    String departmentName;
    String positionNo;
    String positionName;
    String mobile;
    String officeTel;
    String email;
    String userPhoto;
    String isOnline;
    String preSpell;
    String photoLastModified;
    /**
     * Not written to the Parcel, so a bean that goes through one comes back unselected; it also
     * plays no part in equals.
     */
    private boolean selected;

    @Override
    public boolean equals(Object o) {
        // A null argument fails instanceof, so equals(null) returns false.
        if (!(o instanceof ContactBean))
            return false;
        ContactBean target = (ContactBean) o;
        // Only the ids are compared, as strings; selection and all other fields are ignored.
        if (getUniqueId() != null)
            return getUniqueId().equals(target.getUniqueId());
        // Reached only when this id is null, so the beans match only if the other id is null too;
        // two beans without ids are therefore equal, and both hash to 0.
        return getUniqueId() == null && target.getUniqueId() == null;
    }

    @Override
    public int hashCode() {
        return uniqueId != null ? uniqueId.hashCode() : 0;
    }

    /**
     * Copies each non-null field of the chooser bean. The target starts with every field null, so
     * a null source field simply stays null, and selected stays false.
     */
    public static ContactBean fromChoosePersonBean(com.evvalio.modules.choosepersonmodule.model.ContactBean fromBean) {
        ContactBean target = new ContactBean();
        if (fromBean.getUniqueId() != null) {
            target.setUniqueId(fromBean.getUniqueId());
        }
        if (fromBean.getUserId() != null) {
            target.setUserId(fromBean.getUserId());
        }
        if (fromBean.getUserName() != null) {
            target.setUserName(fromBean.getUserName());
        }
        if (fromBean.getDepartmentId() != null) {
            target.setDepartmentId(fromBean.getDepartmentId());
        }
        if (fromBean.getDepartmentName() != null) {
            target.setDepartmentName(fromBean.getDepartmentName());
        }
        if (fromBean.getPositionNo() != null) {
            target.setPositionNo(fromBean.getPositionNo());
        }
        if (fromBean.getPositionName() != null) {
            target.setPositionName(fromBean.getPositionName());
        }
        if (fromBean.getMobile() != null) {
            target.setMobile(fromBean.getMobile());
        }
        if (fromBean.getOfficeTel() != null) {
            target.setOfficeTel(fromBean.getOfficeTel());
        }
        if (fromBean.getEmail() != null) {
            target.setEmail(fromBean.getEmail());
        }
        if (fromBean.getUserPhoto() != null) {
            target.setUserPhoto(fromBean.getUserPhoto());
        }
        if (fromBean.getIsOnline() != null) {
            target.setIsOnline(fromBean.getIsOnline());
        }
        if (fromBean.getPreSpell() != null) {
            target.setPreSpell(fromBean.getPreSpell());
        }
        if (fromBean.getPhotoLastModified() != null) {
            target.setPhotoLastModified(fromBean.getPhotoLastModified());
        }
        return target;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fourteen strings in alphabetical field order. ContactBeanCreator must read them in the
        // same order, and adding a field means changing both places.
        dest.writeString(departmentId);
        dest.writeString(departmentName);
        dest.writeString(email);
        dest.writeString(isOnline);
        dest.writeString(mobile);
        dest.writeString(officeTel);
        dest.writeString(photoLastModified);
        dest.writeString(positionName);
        dest.writeString(positionNo);
        dest.writeString(preSpell);
        dest.writeString(uniqueId);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userPhoto);
    }

    

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getUserId() {

        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setOfficeTel(String officeTel) {
        this.officeTel = officeTel;
    }

    public void setPhotoLastModified(String photoLastModified) {
        this.photoLastModified = photoLastModified;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public void setPositionNo(String positionNo) {
        this.positionNo = positionNo;
    }

    public void setPreSpell(String preSpell) {
        this.preSpell = preSpell;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getPhotoLastModified() {
        return photoLastModified;
    }

    public String getPositionName() {

        return positionName;
    }

    public void setEmail(String email) {

        this.email = email;
    }

    public void setIsOnline(String isOnline) {

        this.isOnline = isOnline;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
