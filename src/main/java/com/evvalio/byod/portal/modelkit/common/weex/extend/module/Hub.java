package com.evvalio.byod.portal.modelkit.common.weex.extend.module;

/**
 * Weex module "Hub": passes events between Weex pages.
 * Registered with the Weex engine in MyApplication.initWeex; the pages call it from their
 * scripts, so no Java code calls members of it.
 */
public class Hub {
}
