// Stand-in for the RongCloud IM SDK (not served by any registry): the @-mention data a message body carries: whom
// it mentions (all members or the listed users) and an optional text for the mentioned.
package io.rong.imlib.model;

import java.util.List;

public class MentionedInfo {
    public enum MentionedType {
        NONE, ALL, PART;

        public int getValue() {
            return ordinal();
        }

        public static MentionedType valueOf(int value) {
            return value >= 0 && value < values().length ? values()[value] : NONE;
        }
    }

    private MentionedType type;
    private List<String> userIdList;
    private String mentionedContent;

    public MentionedInfo(MentionedType type, List<String> userIdList, String mentionedContent) {
        this.type = type;
        this.userIdList = userIdList;
        this.mentionedContent = mentionedContent;
    }

    public MentionedType getType() {
        return type;
    }

    public List<String> getMentionedUserIdList() {
        return userIdList;
    }

    public String getMentionedContent() {
        return mentionedContent;
    }
}
