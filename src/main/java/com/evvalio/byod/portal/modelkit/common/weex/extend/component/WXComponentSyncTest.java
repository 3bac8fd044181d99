package com.evvalio.byod.portal.modelkit.common.weex.extend.component;

/**
 * Weex component "synccomponent": the component used by the pages' synchronous-call check.
 * Registered with the Weex engine in MyApplication.initWeex; the pages call it from their
 * scripts, so no Java code calls members of it.
 */
public class WXComponentSyncTest {
}
