/*
 * Records a posted notification: the message id it belongs to, a notification id and a send time,
 * and can cross an Android Parcel. equals and hashCode depend on messageId alone, so a set or map
 * keyed by Notify keeps at most one entry per message id, whatever the notifyId or send time.
 */
package com.evvalio.byod.portal.modellib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Notify implements Parcelable {
    private String messageId;//消息Id
    private int notifyId;
    private long sendTIme;

    public String getMessageId() {
        return messageId;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public long getSendTIme() {
        return sendTIme;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public void setSendTIme(long sendTIme) {
        this.sendTIme = sendTIme;
    }

    /**
     * Two instances with the same messageId are equal even when notifyId and sendTIme differ. If
     * either messageId is null the result is false, even when an instance is compared with itself.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Notify) {
            Notify temp = (Notify) o;
            if (temp.getMessageId() == null || getMessageId() == null) {
                return false;
            }
            return temp.getMessageId().equals(getMessageId());
        }
        return false;
    }

    /**
     * Matches equals by hashing messageId alone, with null hashing to 0.
     */
    @Override
    public int hashCode() {
        return messageId == null ? 0 : messageId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.messageId);
        dest.writeInt(this.notifyId);
        dest.writeLong(this.sendTIme);
    }

    public Notify() {
    }

    protected Notify(Parcel in) {
        this.messageId = in.readString();
        this.notifyId = in.readInt();
        this.sendTIme = in.readLong();
    }

    public static final Creator<Notify> CREATOR = new Creator<Notify>() {
        @Override
        public Notify createFromParcel(Parcel source) {
            return new Notify(source);
        }

        @Override
        public Notify[] newArray(int size) {
            return new Notify[size];
        }
    };
}
