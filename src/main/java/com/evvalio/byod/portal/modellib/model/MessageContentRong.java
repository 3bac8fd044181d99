/*
 * Wraps one IM Message as a BaseConversion and passes it between components by writing it as a
 * nested Parcelable.
 */
package com.evvalio.byod.portal.modellib.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Message;

import java.util.Date;

public class MessageContentRong implements BaseConversion {
    private Message message;

    @Override
    public boolean isConversionTop() {
        // Always false for this type.
        return false;
    }

    @Override
    public Date getCompareDate() {
        // Returns a new Date on each call, so the value is the current time, not a time stored
        // with the message.
        return new Date();
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.message, flags);
    }

    public MessageContentRong() {
    }

    protected MessageContentRong(Parcel in) {
        // Passing Message's class loader lets the nested object's class be found when it is read
        // back.
        this.message = in.readParcelable(Message.class.getClassLoader());
    }

    public static final Parcelable.Creator<MessageContentRong> CREATOR = new Parcelable.Creator<MessageContentRong>() {
        @Override
        public MessageContentRong createFromParcel(Parcel source) {
            return new MessageContentRong(source);
        }

        @Override
        public MessageContentRong[] newArray(int size) {
            return new MessageContentRong[size];
        }
    };
}
