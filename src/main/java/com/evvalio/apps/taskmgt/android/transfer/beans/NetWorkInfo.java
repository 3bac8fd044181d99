/*
 * Holds a network's name, id and list of groups as a simple mutable container; setGroups stores
 * the caller's list reference itself.
 */
package com.evvalio.apps.taskmgt.android.transfer.beans;

import java.util.ArrayList;

public class NetWorkInfo {
	private String netWorkName;
	private String networkId;
	private ArrayList<NetworkGroupInfo> groups;

	public ArrayList<NetworkGroupInfo> getGroups() {
		return groups;
	}

	public String getNetWorkName() {
		return netWorkName;
	}

	public String getNetworkId() {
		return networkId;
	}

	public void setGroups(ArrayList<NetworkGroupInfo> groups) {
		this.groups = groups;
	}

	public void setNetWorkName(String netWorkName) {
		this.netWorkName = netWorkName;
	}

	public void setNetworkId(String networkId) {
		this.networkId = networkId;
	}
}
