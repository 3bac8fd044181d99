package com.evvalio.byod.portal.modelkit.common.weex.extend.component;

/**
 * Weex component "richtext": shows formatted (HTML) text in a Weex page.
 * Registered with the Weex engine in MyApplication.initWeex; the pages call it from their
 * scripts, so no Java code calls members of it.
 */
public class RichText {
}
