/*
 * The constructor sets ENCRYPTION_WPA and PRIVATE; all other settings are inherited unchanged from
 * WifiCfg.
 */
package com.evvalio.byod.portal.modellib.policy.model;

/**
 * Wi-Fi payload of a profile: WPA/WPA2 network with a password. WifiAdmin picks how to add the network from the
 * encryption type and enterprise flag set here.
 */
public class WifiCfgWPA2 extends WifiCfg {

	public WifiCfgWPA2() {
		setEncryptionType(Constant.ENCRYPTION_WPA);
		setEnterprise(Constant.PRIVATE);
	}
}
