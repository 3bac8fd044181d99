/*
 * Holds one row of a selection list that can carry a Contact, an InsiderPerson or a
 * PrincipalPerson, along with three flags and an integer itemType. It has no logic, so nothing
 * ties the flags to which reference is set, and callers must keep them consistent themselves.
 */
package com.evvalio.apps.taskmgt.android.model;

@SuppressWarnings("all")
public class PrincipaInsiderItem {

    private Contact contact;
    private InsiderPerson insiderPerson;
    private PrincipalPerson principalPerson;
    /**
     * All three boolean fields start false and change only through their setters. The setter names
     * keep the is prefix, so it is setIsChecked rather than setChecked.
     */
    private boolean isChecked;
    private boolean isContact;
    private boolean isPrincipal;
    private int itemType;

    public Contact getContact() {
        return contact;
    }

    public InsiderPerson getInsiderPerson() {
        return insiderPerson;
    }

    public int getItemType() {
        return itemType;
    }

    public PrincipalPerson getPrincipalPerson() {
        return principalPerson;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isContact() {
        return isContact;
    }

    public boolean isPrincipal() {
        return isPrincipal;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public void setInsiderPerson(InsiderPerson insiderPerson) {
        this.insiderPerson = insiderPerson;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setIsContact(boolean isContact) {
        this.isContact = isContact;
    }

    public void setIsPrincipal(boolean isPrincipal) {
        this.isPrincipal = isPrincipal;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setPrincipalPerson(PrincipalPerson principalPerson) {
        this.principalPerson = principalPerson;
    }
}
