/*
 * Defines a RongCloud custom message that carries a workflow process notice in three forms kept in
 * step: the fields, a UTF-8 JSON payload and an Android Parcel. The byte-array constructor and
 * encode convert between the fields and JSON, using the same key names for the process fields. The
 * Parcel constructor and writeToParcel must read and write the fields in one identical order.
 * ProcessMessageCreator rebuilds instances from a Parcel through CREATOR, and
 * ProcessMessageItemProvider reads the getters to draw the chat item.
 */
package com.evvalio.rongcloud.kit.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.RLog;
import io.rong.imlib.DestructionTag;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value names this message type in the payload, and the two flags are OR-ed together so
 * the message is both counted and persisted.
 */
@MessageTag(value = "Process:ProcessMsg",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
@DestructionTag
public class ProcessMessage extends MessageContent {

    /**
     * 流程名称
     */
    private String title;

    private String userId;

    /**
     * 流程标题
     */
    private String content;

    /**
     * 开始时间
     */
    private long startTime;

    /**
     * 结束时间
     */
    private long endTime;

    /**
     * ProcessMessageItemProvider loads this value into the chat item's icon view, and an empty or
     * null value hides that view.
     */
    private String url;

    private String extra;

    /**
     * 流程编号
     */
    private String processId;

    private String processSendUserId;

    private String processSendUserName;

    private String openWebUrl;

    /**
     * 流程创建人
     */
    private String owner;

    /**
     * 发起人所在部门
     */
    private String ownerDepartment;

    /**
     * 开始时间
     */
    private String beginTime;

    /**
     * Kept under the JSON key "EAITask" and carried in the Parcel as a one-element boolean array.
     */
    private boolean EAITask;

    /**
     * 实例编号
     */
    private String processInstId;

    /**
     * icon
     */
    private String iconUrl;

    /**
     * 副标题
     */
    private String subTitle;

    private String openState;

    /**
     * The JSON key is "isBatchComplete", while the setter is named setBatchComplete.
     */
    private boolean isBatchComplete;

    /**
     * Builds a message with every field at its default: null strings, zero times and false flags.
     * Callers fill it through the setters before encode.
     */
    public ProcessMessage() {
    }

    /**
     * Sets only content, so every other string stays null and encode leaves it out of the payload.
     */
    public ProcessMessage(String content) {
        setContent(content);
    }

    /**
     * Rebuilds a message from an encode payload. Only keys present in the JSON are applied, so an
     * absent key keeps the field default, and a JSON null for a string field never appears because
     * encode drops null strings.
     */
    public ProcessMessage(byte[] data) {
        String jsonStr = null;

        // If UTF-8 were unsupported, jsonStr would stay null and be handed on to the JSONObject
        // constructor below.
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            // A malformed payload throws here, before any setter runs. The exception is logged and
            // the message keeps all of its defaults.
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("title"))
                setTitle(jsonObj.optString("title"));

            if (jsonObj.has("userId"))
                setUserId(jsonObj.optString("userId"));

            if (jsonObj.has("content"))
                setContent(jsonObj.optString("content"));

            // optLong yields 0 for a value that cannot be read as a number, so a bad time decodes
            // as 0 instead of failing.
            if (jsonObj.has("startTime"))
                setStartTime(jsonObj.optLong("startTime"));

            if (jsonObj.has("endTime"))
                setEndTime(jsonObj.optLong("endTime"));

            if (jsonObj.has("url"))
                setUrl(jsonObj.optString("url"));

            if (jsonObj.has("extra"))
                setExtra(jsonObj.optString("extra"));

            if (jsonObj.has("processId"))
                setProcessId(jsonObj.optString("processId"));

            if (jsonObj.has("processSendUserId"))
                setProcessSendUserId(jsonObj.optString("processSendUserId"));

            if (jsonObj.has("processSendUserName"))
                setProcessSendUserName(jsonObj.optString("processSendUserName"));

            if (jsonObj.has("openWebUrl"))
                setOpenWebUrl(jsonObj.optString("openWebUrl"));

            if (jsonObj.has("owner"))
                setOwner(jsonObj.optString("owner"));

            if (jsonObj.has("ownerDepartment"))
                setOwnerDepartment(jsonObj.optString("ownerDepartment"));

            if (jsonObj.has("beginTime"))
                setBeginTime(jsonObj.optString("beginTime"));

            if (jsonObj.has("EAITask"))
                setEAITask(jsonObj.optBoolean("EAITask"));

            if (jsonObj.has("processInstId"))
                setProcessInstId(jsonObj.optString("processInstId"));


            if (jsonObj.has("iconUrl"))
                setIconUrl(jsonObj.optString("iconUrl"));

            if (jsonObj.has("subTitle"))
                setSubTitle(jsonObj.optString("subTitle"));

            if (jsonObj.has("openState"))
                setOpenState(jsonObj.optString("openState"));

            if (jsonObj.has("isBatchComplete"))
                setBatchComplete(jsonObj.optBoolean("isBatchComplete"));

            if (jsonObj.has("subTitle"))
                setSubTitle(jsonObj.optString("subTitle"));

        } catch (JSONException e) {
            RLog.e("ApprovalMsg", "JSONException " + e.getMessage());
        }

    }

    /**
     * Serialises the fields to UTF-8 JSON for sending. A JSONException is logged, and whatever
     * keys were already put are still encoded. The method returns null only if UTF-8 encoding is
     * unavailable.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so null strings are left out of
            // the payload. The long and boolean fields are always written; for example, an unset
            // startTime goes out as 0.
            jsonObj.put("title", title);
            jsonObj.put("userId", userId);
            jsonObj.put("content", content);
            jsonObj.put("startTime", startTime);
            jsonObj.put("endTime", endTime);
            jsonObj.put("url", url);
            jsonObj.put("extra", extra);
            // The sender user info and the mention info come from the MessageContent base class
            // and are added only when set. The byte-array constructor does not read them back.
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
            if (getJsonMentionInfo() != null) {
                jsonObj.putOpt("mentionedInfo", getJsonMentionInfo());
            }
            jsonObj.put("processId", processId);
            jsonObj.put("processSendUserId", processSendUserId);
            jsonObj.put("processSendUserName", processSendUserName);
            jsonObj.put("openWebUrl", this.openWebUrl);
            jsonObj.put("owner", this.owner);
            jsonObj.put("ownerDepartment", this.ownerDepartment);
            jsonObj.put("beginTime", this.beginTime);
            jsonObj.put("EAITask", this.EAITask);
            jsonObj.put("processInstId", processInstId);

            jsonObj.put("iconUrl", this.iconUrl);
            jsonObj.put("subTitle", this.subTitle);
            jsonObj.put("openState", this.openState);
            jsonObj.put("isBatchComplete", this.isBatchComplete);

        } catch (JSONException e) {
            RLog.e("ApprovalMsg", "JSONException " + e.getMessage());
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getContent() {
        return content;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getExtra() {
        return extra;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getOpenState() {
        return openState;
    }

    public String getOpenWebUrl() {
        return openWebUrl;
    }

    public String getOwner() {
        return owner;
    }

    public String getOwnerDepartment() {
        return ownerDepartment;
    }

    public String getProcessId() {
        return processId;
    }

    public String getProcessInstId() {
        return processInstId;
    }

    public String getProcessSendUserId() {
        return processSendUserId;
    }

    public String getProcessSendUserName() {
        return processSendUserName;
    }

    /**
     * Offers only content for search. If content is null, the list holds a single null entry.
     */
    @Override
    public List<String> getSearchableWord() {
        List<String> list = new ArrayList<>();
        list.add(content);
        return list;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isBatchComplete() {
        return isBatchComplete;
    }

    public boolean isEAITask() {
        return EAITask;
    }

    public void setBatchComplete(boolean batchComplete) {
        isBatchComplete = batchComplete;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEAITask(boolean EAITask) {
        this.EAITask = EAITask;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setOpenState(String openState) {
        this.openState = openState;
    }

    public void setOpenWebUrl(String openWebUrl) {
        this.openWebUrl = openWebUrl;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setOwnerDepartment(String ownerDepartment) {
        this.ownerDepartment = ownerDepartment;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public void setProcessInstId(String processInstId) {
        this.processInstId = processInstId;
    }

    public void setProcessSendUserId(String processSendUserId) {
        this.processSendUserId = processSendUserId;
    }

    public void setProcessSendUserName(String processSendUserName) {
        this.processSendUserName = processSendUserName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added to one method
     * must go in at the same position in the other, or every later value is read from the wrong
     * slot.
     */
    public ProcessMessage(Parcel in) {
        setTitle(in.readString());
        setUserId(in.readString());
        setContent(in.readString());
        setStartTime(in.readLong());
        setEndTime(in.readLong());
        setUrl(in.readString());
        setExtra(in.readString());
        setProcessId(in.readString());
        setProcessSendUserId(in.readString());
        setProcessSendUserName(in.readString());
        setOpenWebUrl(in.readString());
        setOwner(in.readString());
        setOwnerDepartment(in.readString());
        setBeginTime(in.readString());
        // Booleans travel as one-element arrays, and readBooleanArray needs an array of the length
        // that was written, here 1.
        boolean[] eaiTaskValue = new boolean[1];
        in.readBooleanArray(eaiTaskValue);
        setEAITask(eaiTaskValue[0]);
        setProcessInstId(in.readString());
        setIconUrl(in.readString());
        setSubTitle(in.readString());
        setOpenState(in.readString());
        boolean[] batchCompleteValue = new boolean[1];
        in.readBooleanArray(batchCompleteValue);
        setBatchComplete(batchCompleteValue[0]);
    }



    /**
     * Returning 0 declares that the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(userId);
        dest.writeString(content);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeString(url);
        dest.writeString(extra);
        dest.writeString(processId);
        dest.writeString(processSendUserId);
        dest.writeString(processSendUserName);
        dest.writeString(openWebUrl);
        dest.writeString(owner);
        dest.writeString(ownerDepartment);
        dest.writeString(beginTime);
        dest.writeBooleanArray(new boolean[]{EAITask});
        dest.writeString(processInstId);
        dest.writeString(iconUrl);
        dest.writeString(subTitle);
        dest.writeString(openState);
        dest.writeBooleanArray(new boolean[]{isBatchComplete});

    }

    /**
     * Android looks up this static CREATOR field to unparcel the class. It hands the work to
     * ProcessMessageCreator, which calls the Parcel constructor.
     */
    public static final Parcelable.Creator<ProcessMessage> CREATOR = new ProcessMessageCreator();
}
