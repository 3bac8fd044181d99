package com.evvalio.byod.portal.modelkit.common.weex.extend.module;

/**
 * Weex module "geolocation": the device location for Weex pages.
 * Registered with the Weex engine in MyApplication.initWeex; the pages call it from their
 * scripts, so no Java code calls members of it.
 */
public class GeolocationModule {
}
