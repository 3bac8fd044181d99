package io.rong.callkit;

/**
 * Parent of the call kit's member picker: the portal's base activity (activity registry, toolbar
 * set-up), under the name the call kit uses.
 */
public class BaseActivity1 extends com.evvalio.byod.portal.modelkit.other.BaseActivity {
}
