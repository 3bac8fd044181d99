/*
 * Holds the data for one pinned entry on the search page: a conversation, a head name and a title
 * text. The Parcel form writes messageHead, then messageTitle, then the conversation, which is not
 * the declaration order. The reading constructor follows the write order, so a change to either
 * method must be made to both.
 */
package com.evvalio.byod.portal.modellib.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Conversation;

/***
 * 置顶搜索页数据
 ***/
public class SearchTop implements Parcelable {
    private Conversation conversation;//移动备查首页第一条数据会话信息
    private String messageHead;//第一条消息name
    private String messageTitle;//第一条消息消息内容

    public SearchTop() {
    }

    public Conversation getConversation() {
        return conversation;
    }

    public String getMessageHead() {
        return messageHead;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public void setMessageHead(String messageHead) {
        this.messageHead = messageHead;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }


    @Override public int describeContents() {
        return 0;
    }

    /**
     * The two strings are written before the nested conversation. Reading them in declaration
     * order instead would put string data where the conversation is expected.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.messageHead);
        dest.writeString(this.messageTitle);
        dest.writeParcelable(this.conversation, flags);
    }

    protected SearchTop(Parcel in) {
        this.messageHead = in.readString();
        this.messageTitle = in.readString();
        // The Conversation class loader lets the nested parcelable be found. A null conversation
        // written by writeParcelable reads back as null.
        this.conversation = in.readParcelable(Conversation.class.getClassLoader());
    }

    public static final Creator<SearchTop> CREATOR = new Creator<SearchTop>() {
        @Override public SearchTop createFromParcel(Parcel source) {
            return new SearchTop(source);
        }

        @Override public SearchTop[] newArray(int size) {
            return new SearchTop[size];
        }
    };
}
