package com.evvalio.byod.portal.modelkit.common.weex.extend.module;

/**
 * Weex module "RefreshMainPage": lets a page ask the portal's work page to refresh.
 * Registered with the Weex engine in MyApplication.initWeex; the pages call it from their
 * scripts, so no Java code calls members of it.
 */
public class RefreshMainPage {
}
