/*
 * The constructor sets ENCRYPTION_WEP and ENTERPRISE; the EAP settings and everything else are
 * inherited unchanged from WifiCfgEnterprise.
 */
package com.evvalio.byod.portal.modellib.policy.model;

/**
 * Wi-Fi payload of a profile: WEP network with EAP (enterprise) login. WifiAdmin picks how to add the network from the
 * encryption type and enterprise flag set here.
 */
public class WifiCfgWEPEnterprise extends WifiCfgEnterprise {

	public WifiCfgWEPEnterprise() {
		setEncryptionType(Constant.ENCRYPTION_WEP);
		setEnterprise(Constant.ENTERPRISE);
	}
}
