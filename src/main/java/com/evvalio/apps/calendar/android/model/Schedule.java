/*
 * Holds one schedule record as plain mutable fields, mostly strings, plus a list of users it is
 * shared with, and lets instances cross Android component boundaries either as a Parcelable or
 * through Java serialization. writeToParcel and the Parcel constructor must visit the same fields
 * in the same order with the same encodings, because a Parcel carries no field names. The CREATOR
 * rebuilds instances through that constructor. Booleans travel as single bytes, and the share list
 * travels as a typed list of shareToUser records that supply their own parcel code. Getters and
 * setters do no checks or conversion, so any value, null included, is stored and returned as
 * given.
 */
package com.evvalio.apps.calendar.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Both Parcelable and Serializable are implemented. Java serialization needs every reachable value
 * to be serializable: the strings, the primitives and the shareToUser elements are, but the List
 * object put in shareToUserList must also be a serializable implementation.
 */
public class Schedule implements Parcelable,Serializable {
    private String beginTime;
    /**
     * Separate from the channelid field declared further down, whose name differs only in case.
     * Each has its own accessors and its own parcel slot, so setting one never changes the other.
     */
    private String channelId;
    private String channelInstId;
    private String channelName;
    private String circleId;
    private String color;
    private String createTime;
    private String createUser;
    private String endTime;
    /**
     * Stored as a string, apart from the boolean allDay field; nothing in this class keeps the two
     * in step.
     */
    private String fullDay;
    private String id;
    private String isCircle;
    private String isRemind;
    private String leadTime;
    private String link;
    private String openType;
    private String remindType;
    private String reminder;
    private String scheduleAddress;
    private String scheduleDesc;
    private String scheduleOwner;
    private String scheduleOwnerName;
    private boolean isConflict;
    private String scheduleId;
    /**
     * Independent of scheduleTitle, just as start and end below are independent of beginTime and
     * endTime; no method here copies one into the other.
     */
    private String title;
    private String start;
    private String end;
    private boolean overlap;
    private String rendering;
    private boolean allDay;
    private String leadTimeName;
    /**
     * The only int field. It is 0 on a new instance and is parceled with writeInt rather than as a
     * string.
     */
    private int leadTimeSecond;
    private String channelid;
    private String circleType;
    private String circleDate;
    private String circleBeginTime;
    private String circleEndTime;
    private boolean editable;
    private String scheduleTitle;
    private String scheduleType;
    private String shareTo;
    /**
     * Null on a new instance. A null list comes back null after a parcel round trip, while an
     * empty list comes back as an empty list.
     */
    private List<shareToUser> shareToUserList;


    public String getBeginTime() {
        return beginTime;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelInstId() {
        return channelInstId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelid() {
        return channelid;
    }

    public String getCircleBeginTime() {
        return circleBeginTime;
    }

    public String getCircleDate() {
        return circleDate;
    }

    public String getCircleEndTime() {
        return circleEndTime;
    }

    public String getCircleId() {
        return circleId;
    }

    public String getCircleType() {
        return circleType;
    }

    public String getColor() {
        return color;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getEnd() {
        return end;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFullDay() {
        return fullDay;
    }

    public String getId() {
        return id;
    }

    public String getIsCircle() {
        return isCircle;
    }

    public String getIsRemind() {
        return isRemind;
    }

    public String getLeadTime() {
        return leadTime;
    }

    public String getLeadTimeName() {
        return leadTimeName;
    }

    public int getLeadTimeSecond() {
        return leadTimeSecond;
    }

    public String getLink() {
        return link;
    }

    public String getOpenType() {
        return openType;
    }

    public String getRemindType() {
        return remindType;
    }

    public String getReminder() {
        return reminder;
    }

    public String getRendering() {
        return rendering;
    }

    public String getScheduleAddress() {
        return scheduleAddress;
    }

    public String getScheduleDesc() {
        return scheduleDesc;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public String getScheduleOwner() {
        return scheduleOwner;
    }

    public String getScheduleOwnerName() {
        return scheduleOwnerName;
    }

    public String getScheduleTitle() {
        return scheduleTitle;
    }

    public String getScheduleType() {
        return scheduleType;
    }

    public String getShareTo() {
        return shareTo;
    }

    /**
     * Returns the stored list object itself, so a caller that modifies it changes this schedule's
     * contents.
     */
    public List<shareToUser> getShareToUserList() {
        return shareToUserList;
    }

    public String getStart() {
        return start;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public boolean isConflict() {
        return isConflict;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isOverlap() {
        return overlap;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelInstId(String channelInstId) {
        this.channelInstId = channelInstId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setCircleBeginTime(String circleBeginTime) {
        this.circleBeginTime = circleBeginTime;
    }

    public void setCircleDate(String circleDate) {
        this.circleDate = circleDate;
    }

    public void setCircleEndTime(String circleEndTime) {
        this.circleEndTime = circleEndTime;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public void setCircleType(String circleType) {
        this.circleType = circleType;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setConflict(boolean conflict) {
        isConflict = conflict;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFullDay(String fullDay) {
        this.fullDay = fullDay;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsCircle(String isCircle) {
        this.isCircle = isCircle;
    }

    public void setIsRemind(String isRemind) {
        this.isRemind = isRemind;
    }

    public void setLeadTime(String leadTime) {
        this.leadTime = leadTime;
    }

    public void setLeadTimeName(String leadTimeName) {
        this.leadTimeName = leadTimeName;
    }

    public void setLeadTimeSecond(int leadTimeSecond) {
        this.leadTimeSecond = leadTimeSecond;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public void setOverlap(boolean overlap) {
        this.overlap = overlap;
    }

    public void setRemindType(String remindType) {
        this.remindType = remindType;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public void setRendering(String rendering) {
        this.rendering = rendering;
    }

    public void setScheduleAddress(String scheduleAddress) {
        this.scheduleAddress = scheduleAddress;
    }

    public void setScheduleDesc(String scheduleDesc) {
        this.scheduleDesc = scheduleDesc;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setScheduleOwner(String scheduleOwner) {
        this.scheduleOwner = scheduleOwner;
    }

    public void setScheduleOwnerName(String scheduleOwnerName) {
        this.scheduleOwnerName = scheduleOwnerName;
    }

    public void setScheduleTitle(String scheduleTitle) {
        this.scheduleTitle = scheduleTitle;
    }

    public void setScheduleType(String scheduleType) {
        this.scheduleType = scheduleType;
    }

    public void setShareTo(String shareTo) {
        this.shareTo = shareTo;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes the caller makes to
     * that list show through here.
     */
    public void setShareToUserList(List<shareToUser> shareToUserList) {
        this.shareToUserList = shareToUserList;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Android finds this static field by name when it unparcels a Schedule. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<Schedule> CREATOR = new Creator<Schedule>() {
        @Override
        public Schedule createFromParcel(Parcel in) {
            return new Schedule(in);
        }

        @Override
        public Schedule[] newArray(int size) {
            return new Schedule[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parceled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written in this fixed order, which is not the declaration order:
        // scheduleTitle, scheduleType and shareTo come before scheduleOwnerName. The Parcel
        // constructor must read them in exactly this order, or every later value lands in the
        // wrong field. Null strings are written as null markers and read back as null.
        dest.writeString(this.beginTime);
        dest.writeString(this.channelId);
        dest.writeString(this.channelInstId);
        dest.writeString(this.channelName);
        dest.writeString(this.circleId);
        dest.writeString(this.color);
        dest.writeString(this.createTime);
        dest.writeString(this.createUser);
        dest.writeString(this.endTime);
        dest.writeString(this.fullDay);
        dest.writeString(this.id);
        dest.writeString(this.isCircle);
        dest.writeString(this.isRemind);
        dest.writeString(this.leadTime);
        dest.writeString(this.link);
        dest.writeString(this.openType);
        dest.writeString(this.remindType);
        dest.writeString(this.reminder);
        dest.writeString(this.scheduleAddress);
        dest.writeString(this.scheduleDesc);
        dest.writeString(this.scheduleOwner);
        dest.writeString(this.scheduleTitle);
        dest.writeString(this.scheduleType);
        dest.writeString(this.shareTo);
        dest.writeString(this.scheduleOwnerName);
        // Each boolean is written as one byte, 1 for true and 0 for false, and read back as byte
        // != 0. For example, allDay true writes 1 and reads back as true.
        dest.writeByte(this.isConflict ? (byte) 1 : (byte) 0);
        dest.writeString(this.scheduleId);
        dest.writeString(this.title);
        dest.writeString(this.start);
        dest.writeString(this.end);
        dest.writeByte(this.overlap ? (byte) 1 : (byte) 0);
        dest.writeString(this.rendering);
        dest.writeByte(this.allDay ? (byte) 1 : (byte) 0);
        dest.writeString(this.leadTimeName);
        // Written as a 4-byte int and matched by readInt in the constructor. Changing the encoding
        // on only one side would misalign every value after it.
        dest.writeInt(this.leadTimeSecond);
        dest.writeString(this.channelid);
        dest.writeString(this.circleType);
        dest.writeString(this.circleDate);
        dest.writeString(this.circleBeginTime);
        dest.writeString(this.circleEndTime);
        dest.writeByte(this.editable ? (byte) 1 : (byte) 0);
        // Written last, as an element count followed by each shareToUser's own writeToParcel
        // output. A null list is written as a count of -1.
        dest.writeTypedList(this.shareToUserList);
    }

    /**
     * Leaves every string and the list null, the booleans false and leadTimeSecond 0; setters fill
     * the fields afterwards.
     */
    public Schedule() {
    }

    /**
     * Called by CREATOR.createFromParcel. It reads the values in exactly the order writeToParcel
     * wrote them, so a field added to one of the two methods must be added at the same position in
     * the other.
     */
    protected Schedule(Parcel in) {
        this.beginTime = in.readString();
        this.channelId = in.readString();
        this.channelInstId = in.readString();
        this.channelName = in.readString();
        this.circleId = in.readString();
        this.color = in.readString();
        this.createTime = in.readString();
        this.createUser = in.readString();
        this.endTime = in.readString();
        this.fullDay = in.readString();
        this.id = in.readString();
        this.isCircle = in.readString();
        this.isRemind = in.readString();
        this.leadTime = in.readString();
        this.link = in.readString();
        this.openType = in.readString();
        this.remindType = in.readString();
        this.reminder = in.readString();
        this.scheduleAddress = in.readString();
        this.scheduleDesc = in.readString();
        this.scheduleOwner = in.readString();
        this.scheduleTitle = in.readString();
        this.scheduleType = in.readString();
        this.shareTo = in.readString();
        this.scheduleOwnerName = in.readString();
        // Any nonzero byte counts as true, so the 1 written for true becomes true again.
        this.isConflict = in.readByte() != 0;
        this.scheduleId = in.readString();
        this.title = in.readString();
        this.start = in.readString();
        this.end = in.readString();
        this.overlap = in.readByte() != 0;
        this.rendering = in.readString();
        this.allDay = in.readByte() != 0;
        this.leadTimeName = in.readString();
        this.leadTimeSecond = in.readInt();
        this.channelid = in.readString();
        this.circleType = in.readString();
        this.circleDate = in.readString();
        this.circleBeginTime = in.readString();
        this.circleEndTime = in.readString();
        this.editable = in.readByte() != 0;
        // createTypedArrayList rebuilds each element with shareToUser.CREATOR and returns null
        // when the stored count is -1, which keeps null and empty lists distinct.
        this.shareToUserList = in.createTypedArrayList(shareToUser.CREATOR);
    }

}
