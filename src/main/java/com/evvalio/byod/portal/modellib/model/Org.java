/*
 * Holds one server account and its settings: login fields, the server URL and enabled flag, cached
 * app lists with the time they were last read, and the gesture, fingerprint and face login
 * settings. clearSafe wipes most of the security settings and keeps the account and app data, and
 * setBaiduFace fills the face configuration in one call. writeToParcel and the Parcel constructor,
 * reached through CREATOR, must keep the same field order and types, since a Parcel carries no
 * field names.
 */
package com.evvalio.byod.portal.modellib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Org implements Parcelable {
	private String userName;

	private String uid;

	private String userPassword;

	private String name;

	private String url;
	//服务器启用状态
	private boolean enable;//启用=true,未启用=false

	//本地Html5应用
	private List<AppPage> localApps;
	//普通应用
	private List<AppItem> commonApps;
	// 最后一次读取应用列表的时间
	private long latestReadApplist;
	//用户信息加密摘要
	private String md5Uid;
	/* *********** *
	 * 安全相关属性 *
	 * *********** */

	//手势密码
	private boolean gestureOpen;//是否开启手势
	private String gesturePwd;//手势密码
	//指纹登录
	private boolean encryptFinger;//是否加密
	private String encryptData;//指纹加密后保存的数据
	//指纹开关
	private boolean enableFinger;//系统开启指纹，则开关可用
	private boolean checkFinger;//指纹是否开启使用
	//人脸识别API——KEY
	private String faceApiKey;
	//人脸识别SECRET_KEY
	private String faceSecretKey;
	//人脸识别LicenseId
	private String faceLicenseID;
	//人脸识别assets 唯一licence的文件名
	private String faceLicenseFileName;
	//人脸识别groupId
	private String faceGroupID;
	//人脸识别开关
	private boolean enableFace;//系统开启人脸，则开关可用
	private boolean checkFace;//人脸是否开启使用
	/**
	 * clearSafe empties this, but setBaiduFace leaves it alone.
	 */
	private String faceToken;

	public Org() {

	}

	/**
	 * Sets the gesture, fingerprint encryption and face settings to false or empty strings.
	 * checkFinger is cleared but enableFinger keeps its value, as do the account fields, the app
	 * lists, latestReadApplist and md5Uid, so the account itself survives the reset.
	 */
	public void clearSafe(){
		setGestureOpen(false);
		setGesturePwd("");
		setEncryptFinger(false);
		setEncryptData("");
		setEncryptFinger(false);
		setCheckFinger(false);
		setFaceApiKey("");
		setFaceSecretKey("");
		setFaceLicenseID("");
		setFaceLicenseFileName("");
		setFaceGroupID("");
		setEnableFace(false);
		setCheckFace(false);
		setFaceToken("");
	}

	public List<AppItem> getCommonApps() {
		return commonApps;
	}

	public String getEncryptData() {
		return encryptData;
	}

	public String getFaceApiKey() {
		return faceApiKey;
	}

	public String getFaceGroupID() {
		return faceGroupID;
	}

	public String getFaceLicenseFileName() {
		return faceLicenseFileName;
	}

	public String getFaceLicenseID() {
		return faceLicenseID;
	}

	public String getFaceSecretKey() {
		return faceSecretKey;
	}

	public String getFaceToken() {
		return faceToken;
	}

	public String getGesturePwd() {
		return gesturePwd;
	}

	public long getLatestReadApplist() {
		return latestReadApplist;
	}

	public List<AppPage> getLocalApps() {
		return localApps;
	}

	public String getMd5Uid() {
		return md5Uid;
	}

	public String getName() {
		return name;
	}

	public String getUid() {
		return uid;
	}

	public String getUrl() {
		return url;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public boolean isCheckFace() {
		return checkFace;
	}

	public boolean isCheckFinger() {
		return checkFinger;
	}

	public boolean isEnable() {
		return enable;
	}

	public boolean isEnableFace() {
		return enableFace;
	}

	public boolean isEnableFinger() {
		return enableFinger;
	}

	public boolean isEncryptFinger() {
		return encryptFinger;
	}

	public boolean isGestureOpen() {
		return gestureOpen;
	}

	/**
	 * Sets only the five face configuration strings; enableFace, checkFace and faceToken keep
	 * their values.
	 */
	public void setBaiduFace(String apiKey,String secretKey,String licenceId,String fileName,String groupId){
		setFaceApiKey(apiKey);
		setFaceSecretKey(secretKey);
		setFaceLicenseID(licenceId);
		setFaceLicenseFileName(fileName);
		setFaceGroupID(groupId);
	}

	public void setCheckFace(boolean checkFace) {
		this.checkFace = checkFace;
	}

	public void setCheckFinger(boolean checkFinger) {
		this.checkFinger = checkFinger;
	}

	public void setCommonApps(List<AppItem> commonApps) {
		this.commonApps = commonApps;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setEnableFace(boolean enableFace) {
		this.enableFace = enableFace;
	}

	public void setEnableFinger(boolean enableFinger) {
		this.enableFinger = enableFinger;
	}

	public void setEncryptData(String encryptData) {
		this.encryptData = encryptData;
	}

	public void setEncryptFinger(boolean encryptFinger) {
		this.encryptFinger = encryptFinger;
	}

	public void setFaceApiKey(String faceApiKey) {
		this.faceApiKey = faceApiKey;
	}

	public void setFaceGroupID(String faceGroupID) {
		this.faceGroupID = faceGroupID;
	}

	public void setFaceLicenseFileName(String faceLicenseFileName) {
		this.faceLicenseFileName = faceLicenseFileName;
	}

	public void setFaceLicenseID(String faceLicenseID) {
		this.faceLicenseID = faceLicenseID;
	}

	public void setFaceSecretKey(String faceSecretKey) {
		this.faceSecretKey = faceSecretKey;
	}

	public void setFaceToken(String faceToken) {
		this.faceToken = faceToken;
	}

	public void setGestureOpen(boolean gestureOpen) {
		this.gestureOpen = gestureOpen;
	}

	public void setGesturePwd(String gesturePwd) {
		this.gesturePwd = gesturePwd;
	}

	public void setLatestReadApplist(long latestReadApplist) {
		this.latestReadApplist = latestReadApplist;
	}

	public void setLocalApps(List<AppPage> localApps) {
		this.localApps = localApps;
	}

	public void setMd5Uid(String md5Uid) {
		this.md5Uid = md5Uid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Each boolean travels as one byte, 1 or 0, and reads back as true for any nonzero byte.
	 * Adding a field in only one of the two methods shifts every later read.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.userName);
		dest.writeString(this.uid);
		dest.writeString(this.userPassword);
		dest.writeString(this.name);
		dest.writeString(this.url);
		dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
		// writeList tags each localApps element with its class, while writeTypedList writes no
		// class tags, so commonApps can only be read back through AppItem.CREATOR.
		dest.writeList(this.localApps);
		dest.writeTypedList(this.commonApps);
		dest.writeLong(this.latestReadApplist);
		dest.writeString(this.md5Uid);
		dest.writeByte(this.gestureOpen ? (byte) 1 : (byte) 0);
		dest.writeString(this.gesturePwd);
		dest.writeByte(this.encryptFinger ? (byte) 1 : (byte) 0);
		dest.writeString(this.encryptData);
		dest.writeByte(this.enableFinger ? (byte) 1 : (byte) 0);
		dest.writeByte(this.checkFinger ? (byte) 1 : (byte) 0);
		dest.writeString(this.faceApiKey);
		dest.writeString(this.faceSecretKey);
		dest.writeString(this.faceLicenseID);
		dest.writeString(this.faceLicenseFileName);
		dest.writeString(this.faceGroupID);
		dest.writeByte(this.enableFace ? (byte) 1 : (byte) 0);
		dest.writeByte(this.checkFace ? (byte) 1 : (byte) 0);
		dest.writeString(this.faceToken);
	}

	protected Org(Parcel in) {
		this.userName = in.readString();
		this.uid = in.readString();
		this.userPassword = in.readString();
		this.name = in.readString();
		this.url = in.readString();
		this.enable = in.readByte() != 0;
		// readList adds into an existing list, so an empty ArrayList is made first; a null
		// localApps that was written comes back as this empty list.
		this.localApps = new ArrayList<>();
		in.readList(this.localApps, AppPage.class.getClassLoader());
		// createTypedArrayList returns null when a null commonApps was written, unlike localApps
		// above, which always comes back as a list.
		this.commonApps = in.createTypedArrayList(AppItem.CREATOR);
		this.latestReadApplist = in.readLong();
		this.md5Uid = in.readString();
		this.gestureOpen = in.readByte() != 0;
		this.gesturePwd = in.readString();
		this.encryptFinger = in.readByte() != 0;
		this.encryptData = in.readString();
		this.enableFinger = in.readByte() != 0;
		this.checkFinger = in.readByte() != 0;
		this.faceApiKey = in.readString();
		this.faceSecretKey = in.readString();
		this.faceLicenseID = in.readString();
		this.faceLicenseFileName = in.readString();
		this.faceGroupID = in.readString();
		this.enableFace = in.readByte() != 0;
		this.checkFace = in.readByte() != 0;
		this.faceToken = in.readString();
	}

	public static final Creator<Org> CREATOR = new Creator<Org>() {
		@Override
		public Org createFromParcel(Parcel source) {
			return new Org(source);
		}

		@Override
		public Org[] newArray(int size) {
			return new Org[size];
		}
	};
}
