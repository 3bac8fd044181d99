/*
 * Adapts an IM library Conversation to the BaseConversion entry type and adds a target id and an
 * isFirst flag. The date and the pinned state are both read live from the wrapped conversation.
 * The conversation must therefore be set before getCompareDate or isConversionTop is called. The
 * Parcel form is targetId, then the conversation, then isFirst as one byte.
 */
package com.evvalio.byod.portal.modellib.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Conversation;

import java.util.Date;

public class RongConversion implements BaseConversion {
    private String targetId;
    private Conversation conversation;
    private boolean isFirst;

    public RongConversion() {
    }

    /**
     * Treats the conversation's sent time as epoch milliseconds and returns a new Date on each
     * call. It throws NullPointerException while conversation is unset.
     */
    public Date getCompareDate() {
        return new Date(conversation.getSentTime());
    }


    public Conversation getConversation() {
        return conversation;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * Returns the wrapped conversation's top flag as it is, so it has the same null precondition
     * as getCompareDate.
     */
    @Override public boolean isConversionTop() {
        return conversation.isTop();
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.targetId);
        dest.writeParcelable(this.conversation, flags);
        // The flag is written as one byte, 1 or 0. The reader counts any non-zero byte as true.
        dest.writeByte(this.isFirst ? (byte) 1 : (byte) 0);
    }

    protected RongConversion(Parcel in) {
        this.targetId = in.readString();
        // The Conversation class loader is passed so that the nested parcelable's class can be
        // resolved. A conversation written as null reads back as null.
        this.conversation = in.readParcelable(Conversation.class.getClassLoader());
        this.isFirst = in.readByte() != 0;
    }

    public static final Parcelable.Creator<RongConversion> CREATOR = new Parcelable.Creator<RongConversion>() {
        @Override public RongConversion createFromParcel(Parcel source) {
            return new RongConversion(source);
        }

        @Override public RongConversion[] newArray(int size) {
            return new RongConversion[size];
        }
    };
}
