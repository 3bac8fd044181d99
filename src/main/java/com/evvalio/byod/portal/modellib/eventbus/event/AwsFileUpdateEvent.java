/*
 * Mutable holder of an event name, an action string and an untyped payload. Only the name is set
 * at construction, so a receiver must expect null action and payload unless the sender called
 * their setters.
 */
package com.evvalio.byod.portal.modellib.eventbus.event;

public class AwsFileUpdateEvent {
    private Object eventObject;
    private String event;
    private String action;

    public AwsFileUpdateEvent(String event) {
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

    public void setAction(String action) {
        this.action = action;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setEventObject(Object eventObject) {
        this.eventObject = eventObject;
    }
}
