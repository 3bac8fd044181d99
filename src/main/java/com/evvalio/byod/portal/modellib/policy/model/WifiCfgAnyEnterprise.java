/*
 * The constructor sets ENCRYPTION_ANY and ENTERPRISE; the EAP settings and everything else are
 * inherited unchanged from WifiCfgEnterprise.
 */
package com.evvalio.byod.portal.modellib.policy.model;

/**
 * Wi-Fi payload of a profile: network of any encryption with EAP (enterprise) login. WifiAdmin picks how to add the network from the
 * encryption type and enterprise flag set here.
 */
public class WifiCfgAnyEnterprise extends WifiCfgEnterprise {

	public WifiCfgAnyEnterprise() {
		setEncryptionType(Constant.ENCRYPTION_ANY);
		setEnterprise(Constant.ENTERPRISE);
	}
}
