/*
 * Callback with a single method that asks the implementer to refresh its adapter.
 */
package com.evvalio.apps.calendar.android.interfaces;

public interface ChannelParamsInterface {

    public void notifyAdapter();

}
