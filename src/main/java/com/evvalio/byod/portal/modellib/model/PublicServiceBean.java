package com.evvalio.byod.portal.modellib.model;

/**
 * The "public accounts" row of the contact list (the count comes from PortalEnv).
 */
public class PublicServiceBean {
}
