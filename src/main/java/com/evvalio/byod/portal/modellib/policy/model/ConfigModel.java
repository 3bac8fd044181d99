/*
 * Groups two lists of Payload objects, named as CA and p12 entries, with a list of WifiCfg
 * objects. Each setter stores the given list reference and each getter returns it, or null if it
 * was never set.
 */
package com.evvalio.byod.portal.modellib.policy.model;

import java.util.List;

public class ConfigModel {
	private List<Payload> caCers;
	private List<Payload> p12Cers;
	private List<WifiCfg> wifis;

	public List<Payload> getCaCers() {
		return caCers;
	}

	public List<Payload> getP12Cers() {
		return p12Cers;
	}

	public List<WifiCfg> getWifis() {
		return wifis;
	}

	public void setCaCers(List<Payload> caCers) {
		this.caCers = caCers;
	}

	public void setP12Cers(List<Payload> p12Cers) {
		this.p12Cers = p12Cers;
	}

	public void setWifis(List<WifiCfg> wifis) {
		this.wifis = wifis;
	}
}
