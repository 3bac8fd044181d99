package com.evvalio.byod.portal.modelkit.common.weex.extend;

/**
 * Debug adapter handed to the Weex engine (remote debugging of Weex pages).
 * Registered with the Weex engine in MyApplication.initWeex; the pages call it from their
 * scripts, so no Java code calls members of it.
 */
public class PlayDebugAdapter {
}
