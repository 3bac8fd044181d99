package com.evvalio.byod.portal.modelkit.common.weex.extend.module;

/**
 * Weex module "syncTest": synchronous calls from a page to the app.
 * Registered with the Weex engine in MyApplication.initWeex; the pages call it from their
 * scripts, so no Java code calls members of it.
 */
public class SyncTestModule {
}
