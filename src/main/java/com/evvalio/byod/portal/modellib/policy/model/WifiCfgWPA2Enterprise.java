/*
 * The constructor sets ENCRYPTION_WPA and ENTERPRISE; the EAP settings and everything else are
 * inherited unchanged from WifiCfgEnterprise.
 */
package com.evvalio.byod.portal.modellib.policy.model;

/**
 * Wi-Fi payload of a profile: WPA/WPA2 network with EAP (enterprise) login. WifiAdmin picks how to add the network from the
 * encryption type and enterprise flag set here.
 */
public class WifiCfgWPA2Enterprise extends WifiCfgEnterprise {

	public WifiCfgWPA2Enterprise() {
		setEncryptionType(Constant.ENCRYPTION_WPA);
		setEnterprise(Constant.ENTERPRISE);
	}
}
