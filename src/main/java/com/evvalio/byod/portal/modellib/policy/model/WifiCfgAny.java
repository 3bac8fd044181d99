/*
 * The constructor sets ENCRYPTION_ANY and PRIVATE; all other settings are inherited unchanged from
 * WifiCfg.
 */
package com.evvalio.byod.portal.modellib.policy.model;

/**
 * Wi-Fi payload of a profile: network of any encryption with a password. WifiAdmin picks how to add the network from the
 * encryption type and enterprise flag set here.
 */
public class WifiCfgAny extends WifiCfg {

	public WifiCfgAny() {
		setEncryptionType(Constant.ENCRYPTION_ANY);
		setEnterprise(Constant.PRIVATE);
	}
}
