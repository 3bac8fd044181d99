// Stand-in for the RongCloud push library (not served by any registry): the content of one push notification.
package io.rong.push.notification;

import android.os.Parcel;
import android.os.Parcelable;

public class PushNotificationMessage implements Parcelable {
    private String pushTitle;
    private String pushContent;
    private String targetId;
    private String senderId;
    private String pushData;

    public PushNotificationMessage() {
    }

    protected PushNotificationMessage(Parcel in) {
        pushTitle = in.readString();
        pushContent = in.readString();
        targetId = in.readString();
        senderId = in.readString();
        pushData = in.readString();
    }

    public String getPushTitle() { return pushTitle; }
    public void setPushTitle(String pushTitle) { this.pushTitle = pushTitle; }
    public String getPushContent() { return pushContent; }
    public void setPushContent(String pushContent) { this.pushContent = pushContent; }
    public String getTargetId() { return targetId; }
    public void setTargetId(String targetId) { this.targetId = targetId; }
    public String getSenderId() { return senderId; }
    public void setSenderId(String senderId) { this.senderId = senderId; }
    public String getPushData() { return pushData; }
    public void setPushData(String pushData) { this.pushData = pushData; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pushTitle);
        dest.writeString(pushContent);
        dest.writeString(targetId);
        dest.writeString(senderId);
        dest.writeString(pushData);
    }

    public static final Creator<PushNotificationMessage> CREATOR = new Creator<PushNotificationMessage>() {
        @Override
        public PushNotificationMessage createFromParcel(Parcel source) {
            return new PushNotificationMessage(source);
        }

        @Override
        public PushNotificationMessage[] newArray(int size) {
            return new PushNotificationMessage[size];
        }
    };
}
