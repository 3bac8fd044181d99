/*
 * A checked exception that carries only a message, so every caller of saveConfig must catch or
 * declare it.
 */
package com.evvalio.byod.portal.modellib.policy;

/**
 * Thrown by MobileConfigGenerator.saveConfig when the loaded profile cannot be written back (no
 * Configuration payload type, or no path it was loaded from).
 */
public class ConfigException extends Exception {

    public ConfigException(String message) {
        super(message);
    }
}
