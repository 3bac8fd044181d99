package com.evvalio.byod.portal.modelkit.common.weex.extend.module;

/**
 * Weex module "event": lets a page open a URL (in the Weex navigator).
 * Registered with the Weex engine in MyApplication.initWeex; the pages call it from their
 * scripts, so no Java code calls members of it.
 */
public class WXEventModule {
}
