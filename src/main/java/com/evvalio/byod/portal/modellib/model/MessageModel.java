/*
 * Holds one message for the portal's message module and moves it between a server JSON record, its
 * own fields and an Android Parcel. createFromJson reads the record, fills defaults for some
 * missing keys and builds the stored content string; the getters and setters then expose or
 * replace each field. writeToParcel and the Parcel constructor, reached through CREATOR, write and
 * read the same fields in the same order, so a field added to one must go in at the same place in
 * the other. The string constants name keys for these fields, and the int constants give the
 * status and type codes.
 */
package com.evvalio.byod.portal.modellib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.util.StringUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;

/**
 * 消息模块的模型
 */

public class MessageModel implements Parcelable {

	private String appId;//消息来源的应用的ID
	private String appName;//消息来源的应用的名称
	private String iconUrl;//消息来源的图标URL
	private String id;//消息的ID
	private int msgStatus;//消息的状态
	private Date msgTime;//消息时间
	private String msgFrom;//消息来源
	private int msgType;//消息类型:1:普通应用消息，2:应用更新消息,3系统通知消息
	private String msgTitle;//信息显示时的标题
	private String msgContent;//消息内容为Json格式
	private String mobileAppId;
	public static final String APP_ID = "APPID";//消息来源的应用的ID
	public static final String APP_NAME = "APPNAME";//消息来源的应用的名称
	public static final String ICON_URL = "ICONURL";//消息来源的图标URL
	public static final String ID = "id";//消息的ID
	public static final String MSG_STATUS = "MSGSTATUS";//消息的状态(1：已读 ，2：未读)
	public static final int MSG_STATUS_READED = 1;
	public static final int MSG_STATUS_UNREAD = 2;
	public static final String MSG_TIME = "MSGTIME";//消息时间
	public static final String MSG_FROM = "MSGFROM";//消息来源
	public static final String MSG_TYPE = "MSGTYPE";//消息类型:1:普通应用消息，2:应用更新消息,3系统通知消息
	public static final String MSG_TITLE = "MSGTITLE";//信息显示时的标题
	public static final String MSG_CONTENT = "MSGCONTENT";//消息内容为Json格式
	public static final String MSG_TEXT_CONTENT = "MSGTEXTCONTENT";
	public static final String MSG_DAY = "MSGDAY";
	public static final int MSG_TYPE_NORMAL = 1;
	public static final int MSG_TYPE_APP_UPDATE = 2;
	public static final int MSG_TYPE_APP_NOTIFICATION = 3;
	public static final String MSG_UID = "m_uid";
	public static final String MSG_MOBILE_APPID = "m_nobile_appid";
	public static final String MSG_SERVER = "server";
	public static final String TABLE_MESSAGE = "MESSAGE";

	/**
	 * createFromJson does not fill these three; they are set only through their setters or
	 * restored from a Parcel.
	 */
	private AppItem appItem;
	private String server;
	private boolean isFirst;

	/**
	 * Builds a model from one server message record: the title comes from systemName, the sender
	 * from userName, and the read flag, time, icon and content are converted as below.
	 */
	public static MessageModel createFromJson(JSONObject msgJson) {
		String id = msgJson.getString("id");
		long createDate = 0L;
		// The time stays 0 when createDate is absent or cannot be read as a long, so such a
		// message gets a Date at 0 ms, the epoch, rather than null.
		if (msgJson.containsKey("createDate")) {
			try {
				createDate = msgJson.getLong("createDate");
			} catch (Exception e) {
				createDate = 0L;
			}
		}
		// These three become empty strings when their keys are absent, unlike content, buttons,
		// icon, appId and userName below, which take whatever the getters return for a missing
		// key.
		String systemName = "";
		String appName = "";
		String mobileAppId = "";
		if (msgJson.containsKey("systemName")) {
			systemName = msgJson.getString("systemName");
		}
		if (msgJson.containsKey("appName")) {
			appName = msgJson.getString("appName");
		}

		if (msgJson.containsKey("mobileAppId")) {
			mobileAppId = msgJson.getString("mobileAppId");
		}

		String content = msgJson.getString("content");
		JSONArray buttons = msgJson.getJSONArray("buttons");
		String iconUrl = msgJson.getString("icon");
		String appId = msgJson.getString("appId");
		String userName = msgJson.getString("userName");
		MessageModel message = new MessageModel();
		message.setAppId(appId);
		message.setAppName(appName);
		// The stored icon URL is the result of StringUtil.imageUrlFormat, given the context held
		// by AwsClient, not the raw server value.
		message.setIconUrl(StringUtil.imageUrlFormat(AwsClient.getInstance().getmContext(), iconUrl));
		message.setId(id);
		// getBooleanValue yields false for a missing readed key, so such a message is stored as
		// unread (2); true maps to read (1).
		message.setMsgStatus(msgJson.getBooleanValue("readed") ? MessageModel.MSG_STATUS_READED : MessageModel.MSG_STATUS_UNREAD);
		message.setMsgTime(new Date(createDate));
		message.setMsgFrom(userName);
		message.setMsgTitle(systemName);
		// Every message built from JSON is typed 3, whatever the record holds; types 1 and 2 come
		// only from setMsgType or a Parcel.
		message.setMsgType(MessageModel.MSG_TYPE_APP_NOTIFICATION);
		// Content and buttons are wrapped together in a new JSON object and stored as its string,
		// so readers of msgContent must parse it to get either part.
		JSONObject contentObj = new JSONObject();
		contentObj.put("buttons", buttons);
		contentObj.put("content", content);
		message.setMsgContent(contentObj.toJSONString());
		message.setMobileAppId(mobileAppId);
		return message;
	}

	public String getAppId() {
		return appId;
	}

	public AppItem getAppItem() {
		return appItem;
	}

	public String getAppName() {
		return appName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getId() {
		return id;
	}

	public String getMobileAppId() {
		return mobileAppId;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public String getMsgFrom() {
		return msgFrom;
	}

	public int getMsgStatus() {
		return msgStatus;
	}

	public Date getMsgTime() {
		return msgTime;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public int getMsgType() {
		return msgType;
	}

	public String getServer() {
		return server;
	}

	public boolean isFirst() {
		return isFirst;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppItem(AppItem appItem) {
		this.appItem = appItem;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setFirst(boolean first) {
		isFirst = first;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMobileAppId(String mobileAppId) {
		this.mobileAppId = mobileAppId;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public void setMsgFrom(String msgFrom) {
		this.msgFrom = msgFrom;
	}

	public void setMsgStatus(int msgStatus) {
		this.msgStatus = msgStatus;
	}

	public void setMsgTime(Date msgTime) {
		this.msgTime = msgTime;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setServer(String server) {
		this.server = server;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Parcel carries no field names, so a swap here or in the constructor shifts every later
	 * value. A null msgTime is written as -1, which the constructor turns back into null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.appId);
		dest.writeString(this.appName);
		dest.writeString(this.iconUrl);
		dest.writeString(this.msgTitle);
		dest.writeString(this.msgContent);
		dest.writeInt(this.msgType);
		dest.writeInt(this.msgStatus);
		dest.writeLong(this.msgTime != null ? this.msgTime.getTime() : -1);
		dest.writeString(this.msgFrom);
		dest.writeString(this.server);
		dest.writeString(this.mobileAppId);
		// appItem may be null; the constructor reads it back with AppItem's class loader.
		dest.writeParcelable(this.appItem, flags);
		// The boolean travels as one byte, 1 or 0, and any nonzero byte reads back as true.
		dest.writeByte(this.isFirst ? (byte) 1 : (byte) 0);
	}

	public MessageModel() {
	}

	protected MessageModel(Parcel in) {
		this.id = in.readString();
		this.appId = in.readString();
		this.appName = in.readString();
		this.iconUrl = in.readString();
		this.msgTitle = in.readString();
		this.msgContent = in.readString();
		this.msgType = in.readInt();
		this.msgStatus = in.readInt();
		long tmpMsgTime = in.readLong();
		this.msgTime = tmpMsgTime == -1 ? null : new Date(tmpMsgTime);
		this.msgFrom = in.readString();
		this.server = in.readString();
		this.mobileAppId = in.readString();
		this.appItem = in.readParcelable(AppItem.class.getClassLoader());
		this.isFirst = in.readByte() != 0;
	}

	/**
	 * Android calls this to rebuild single instances and arrays of the model from a Parcel.
	 */
	public static final Creator<MessageModel> CREATOR = new Creator<MessageModel>() {
		@Override
		public MessageModel createFromParcel(Parcel source) {
			return new MessageModel(source);
		}

		@Override
		public MessageModel[] newArray(int size) {
			return new MessageModel[size];
		}
	};
}
