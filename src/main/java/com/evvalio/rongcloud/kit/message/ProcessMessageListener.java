/*
 * Empty listener type that ProcessMessageManager stores through setEventListener.
 */
package com.evvalio.rongcloud.kit.message;

public interface ProcessMessageListener {
}
