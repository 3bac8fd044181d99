/*
 * Callback pair for the implementer: refresh its adapter, or start choosing a person with an int
 * flag whose meaning the implementer decides.
 */
package com.evvalio.apps.calendar.android.interfaces;

public interface PersonParamInterface {

    public void notifyAdapter();

    public void choosePerson(int flag);

}
