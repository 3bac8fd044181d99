/*
 * Represents one user or contact with identity, department, position, contact details, photo,
 * online state, a preSpell prefix and a list of custom items, and moves between components as a
 * Parcelable. Its static helpers translate between this type and a room-info JSON.
 * getUserJsonObject writes an entry holding userId and partTime. getUsers and getUsersWithFirst
 * read a users array, look up each userId through UserDao using the context from AwsClient, and
 * copy the JSON partTime onto each bean found.
 */
package com.evvalio.byod.portal.modellib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.db.UserDao;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ContactBean implements Parcelable {

    /**
     * Table and column names. USER_ID and USER_PARTTIME are also the JSON keys that getUsers and
     * getUsersWithFirst read from each users entry, and USERS is the key of that array.
     */
    public static final String TABLE_USER = "USERTABLE";
    public static final String UNIQUE_ID = "uniqueId";
    public static final String USER_ID = "userId";
    public static final String USER_NAME = "userName";
    public static final String USER_PHOTO = "userPhoto";
    public static final String UPDATE_TIME = "userUpdateTime";
    public static final String USER_SERVER = "server";
    public static final String USER_PHOTO_LASTMOD = "photoLastModified";
    public static final String USER_PARTTIME = "partTime";


    public static final String TABLE_CONTACT = "CONTACT";
    public static final String USER_UID = "user_uid";
    public static final String USERS = "users";
    public static final String USER_JSON = "userJson";

    private String uniqueId;
    private String userId;
    private String userName;
    private String departmentId;
    private String departmentName;
    private String positionNo;
    private String positionName;
    private String mobile;
    private String officeTel;
    private String email;
    private String userPhoto;
    private String isOnline;
    private String preSpell;
    private String photoLastModified;
    private boolean partTime;
    private String server;
    /**
     * Among the static helpers, only getUsersWithFirst sets this flag, and it is parceled so the
     * flag survives a copy.
     */
    private boolean isFirstBean;
    private List<CustomContactItem> customInfo;

    /**
     * Produces an entry of the shape the readers expect in each array element. For example, a user
     * with id u1 and partTime true gives an object with userId u1 and partTime true. The literal
     * keys equal USER_ID and USER_PARTTIME.
     */
    public static JSONObject getUserJsonObject(ContactBean user){
        JSONObject roomInfoObject = new JSONObject();
        roomInfoObject.put("userId",user.getUserId());
        roomInfoObject.put("partTime",user.isPartTime());
        return roomInfoObject;
    }
    /**
     * Parses roomInfoStr and, when it has a non-empty users array, resolves each element's userId
     * to a stored bean through UserDao. Elements whose lookup returns null are dropped, so the
     * result can be shorter than the array, and it is empty when the key is absent or the array is
     * empty.
     */
    public static List<ContactBean> getUsers(String roomInfoStr) {
        List<ContactBean> mlist = new ArrayList<>();
        JSONObject jsonObject = JSON.parseObject(roomInfoStr);
        boolean isContains = jsonObject.containsKey(USERS);
        if (isContains) {
            JSONArray jsonArray = jsonObject.getJSONArray(USERS);
            if (jsonArray != null && jsonArray.size() > 0) {
                for (int index = 0; index < jsonArray.size(); index++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(index);
                    String userId = jsonObj.getString(ContactBean.USER_ID);
                    boolean partTime = jsonObj.getBoolean(USER_PARTTIME);
                    ContactBean bean = UserDao.getInstance(AwsClient.getInstance().getmContext()).getUserBean(userId);
                    if(bean != null){
                        // The partTime from the JSON entry overrides whatever the stored bean
                        // held, because it is set on the looked-up bean before the bean is added.
                        bean.setPartTime(partTime);
                        mlist.add(bean);
                    }
                }
            }
        }
        return mlist;
    }

    /**
     * Performs the same lookup as getUsers, but also flags the bean from array index 0 with
     * setFirstBean(true). The check uses the array index, not the list position: with users [a, b]
     * where a is not found, the list holds only b and no bean is flagged.
     */
    public static List<ContactBean> getUsersWithFirst(String roomInfoStr) {
        List<ContactBean> mlist = new ArrayList<>();
        JSONObject jsonObject = JSON.parseObject(roomInfoStr);
        boolean isContains = jsonObject.containsKey(USERS);
        if (isContains) {
            JSONArray jsonArray = jsonObject.getJSONArray(USERS);
            if (jsonArray != null && jsonArray.size() > 0) {
                for (int index = 0; index < jsonArray.size(); index++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(index);
                    String userId = jsonObj.getString(ContactBean.USER_ID);
                    boolean partTime = jsonObj.getBoolean(USER_PARTTIME);
                    ContactBean bean = UserDao.getInstance(AwsClient.getInstance().getmContext()).getUserBean(userId);
                    if(bean != null){
                        if(index == 0){
                            bean.setFirstBean(true);
                        }
                        bean.setPartTime(partTime);
                        mlist.add(bean);
                    }
                }
            }
        }
        return mlist;
    }

    public List<CustomContactItem> getCustomInfo() {
        return customInfo;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getEmail() {
        return email;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOfficeTel() {
        return officeTel;
    }

    public String getPhotoLastModified() {
        return photoLastModified;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getPositionNo() {
        return positionNo;
    }

    public String getPreSpell() {
        return preSpell;
    }

    public String getServer() {
        return server;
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

    public String getUserPhoto() {
        return userPhoto;
    }

    public boolean isFirstBean() {
        return isFirstBean;
    }

    public boolean isPartTime() {
        return partTime;
    }

    public void setCustomInfo(List<CustomContactItem> customInfo) {
        this.customInfo = customInfo;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstBean(boolean firstBean) {
        isFirstBean = firstBean;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOfficeTel(String officeTel) {
        this.officeTel = officeTel;
    }

    public void setPartTime(boolean partTime) {
        this.partTime = partTime;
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

    /**
     * A null or empty prefix is replaced by "#", so values set through this setter are never null
     * or empty. The Parcel constructor assigns the field directly and skips this default.
     */
    public void setPreSpell(String preSpell) {
        if(preSpell == null || preSpell.length() < 1){
            preSpell = "#";
        }
        this.preSpell = preSpell;
    }

    public void setServer(String server) {
        this.server = server;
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seventeen scalar fields and then the custom item list. The protected constructor
     * reads them in the same order, so the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uniqueId);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.departmentId);
        dest.writeString(this.departmentName);
        dest.writeString(this.positionNo);
        dest.writeString(this.positionName);
        dest.writeString(this.mobile);
        dest.writeString(this.officeTel);
        dest.writeString(this.email);
        dest.writeString(this.userPhoto);
        dest.writeString(this.isOnline);
        dest.writeString(this.preSpell);
        dest.writeString(this.photoLastModified);
        dest.writeByte(this.partTime ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFirstBean ? (byte) 1 : (byte) 0);
        dest.writeString(this.server);
        // writeTypedList flattens each CustomContactItem through its own writeToParcel. On the
        // read side, createTypedArrayList rebuilds them with CustomContactItem.CREATOR into an
        // ArrayList.
        dest.writeTypedList(this.customInfo);
    }

    public ContactBean() {
    }

    protected ContactBean(Parcel in) {
        this.uniqueId = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.departmentId = in.readString();
        this.departmentName = in.readString();
        this.positionNo = in.readString();
        this.positionName = in.readString();
        this.mobile = in.readString();
        this.officeTel = in.readString();
        this.email = in.readString();
        this.userPhoto = in.readString();
        this.isOnline = in.readString();
        this.preSpell = in.readString();
        this.photoLastModified = in.readString();
        this.partTime = in.readByte() != 0;
        this.isFirstBean = in.readByte() != 0;
        this.server = in.readString();
        this.customInfo = in.createTypedArrayList(CustomContactItem.CREATOR);
    }

    public static final Parcelable.Creator<ContactBean> CREATOR = new Parcelable.Creator<ContactBean>() {
        @Override
        public ContactBean createFromParcel(Parcel source) {
            return new ContactBean(source);
        }

        @Override
        public ContactBean[] newArray(int size) {
            return new ContactBean[size];
        }
    };
}
