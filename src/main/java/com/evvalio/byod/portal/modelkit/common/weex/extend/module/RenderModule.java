package com.evvalio.byod.portal.modelkit.common.weex.extend.module;

/**
 * Weex module "render": lets a page render another Weex page.
 * Registered with the Weex engine in MyApplication.initWeex; the pages call it from their
 * scripts, so no Java code calls members of it.
 */
public class RenderModule {
}
