/*
 * Event type with no fields; only its class carries meaning to subscribers.
 */
package com.lib.gallery;

public class BusEvent {

    public BusEvent() {
    }

}
