/*
 * The constructor sets ENCRYPTION_WEP and PRIVATE; all other settings are inherited unchanged from
 * WifiCfg.
 */
package com.evvalio.byod.portal.modellib.policy.model;

/**
 * Wi-Fi payload of a profile: WEP network with a password. WifiAdmin picks how to add the network from the
 * encryption type and enterprise flag set here.
 */
public class WifiCfgWEP extends WifiCfg {

	public WifiCfgWEP() {
		setEncryptionType(Constant.ENCRYPTION_WEP);
		setEnterprise(Constant.PRIVATE);
	}
}
