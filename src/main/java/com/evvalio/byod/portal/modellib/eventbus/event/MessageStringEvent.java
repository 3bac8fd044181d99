/*
 * Mutable holder of an event name, an action string, an untyped payload and a boolean flag. Only
 * the name is set at construction; action and payload start null and the flag starts false until
 * its setter is called.
 */
package com.evvalio.byod.portal.modellib.eventbus.event;

public class MessageStringEvent {
    private boolean eventBoolean;
    private Object eventObject;
    private String event;
    private String action;

    public MessageStringEvent(String event) {
        this.event = event;
    }

    public String getAction() {
        return action;
    }

    public String getEvent() {
        return event;
    }

    public Object getEventObject() {
        return eventObject;
    }

    public boolean isEventBoolean() {
        return eventBoolean;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setEventBoolean(boolean eventBoolean) {
        this.eventBoolean = eventBoolean;
    }

    public void setEventObject(Object eventObject) {
        this.eventObject = eventObject;
    }
}
