/*
 * Plain holder pairing a Member with a display title, a count, a MemberType and an integer type
 * code. It has no logic, so callers decide how type and the other fields relate. It is not
 * parcelable, so it stays within the process that builds it.
 */
package com.evvalio.apps.taskmgt.android.model;

@SuppressWarnings("all")
public class MemberItem {

    private int type;
    private Member member;
    private String memberTitle;
    private int memberCount;
    private MemberType memberType;

    public Member getMember() {
        return member;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getMemberTitle() {
        return memberTitle;
    }

    public MemberType getMemberType() {
        return memberType;
    }

    public int getType() {
        return type;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setMemberTitle(String memberTitle) {
        this.memberTitle = memberTitle;
    }

    public void setMemberType(MemberType memberType) {
        this.memberType = memberType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
