/*
 * Mutable row model; its fields start as 0 and null and are filled by the setters.
 */
package com.evvalio.byod.portal.modelkit.common.model;

import com.evvalio.byod.portal.modellib.model.RongConversion;

/**
 * A row of the forward-to list: type 0 is the "new conversation" entry, 1 the "choose a group"
 * entry, 2 a recent conversation (its target id and conversation).
 */
public class TranConversation {
    /**
     * Defaults to 0, so a row whose type is never set reads as the new-conversation entry.
     */
    private int type;
    /**
     * Only meaningful for a recent conversation; the entry rows can leave this and rongConversion
     * null.
     */
    private String targetId;
    private RongConversion rongConversion;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public RongConversion getRongConversion() {
        return rongConversion;
    }

    public void setRongConversion(RongConversion rongConversion) {
        this.rongConversion = rongConversion;
    }
}
