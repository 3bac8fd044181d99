/*
 * Answers the office service's agent queries by reporting a single client entry as a JSON array,
 * and reports no package as valid.
 */
package com.evvalio.byod.portal.modelkit.common.util.wps;

import android.os.RemoteException;

import cn.wps.moffice.agent.OfficeServiceAgent;

public class Agent extends OfficeServiceAgent.Stub {
	/**
	 * A JSON array with one client record: the client service class, its package id, a full-access
	 * security level and an authorization value.
	 */
	private static final String JSON_DATA = "[{ \"name\" : \"com.evvalio.byod.portal.modelkit.common.util.wps.ClientService\", \"type\" : \"Package-ID\",\"id\" : \"com.evvalio.byod.portal.modelkit.common.util.wps.client\", \"Security-Level\" : \"Full-access\", \"Authorization\"  : \"YOUR_WPS_AUTHORIZATION\" },]";

	@Override
	public boolean isValidPackage(String packageName, String userID)
			throws RemoteException {
			return false;
	}

	@Override
	public int getClients(String[] str, int[] all) throws RemoteException {
		// Results go back through the caller's arrays, so each array needs at least one slot:
		// str[0] gets the JSON and all[0] gets the client count, 1.
		str[0] = JSON_DATA;
		all[0] = 1;
		return 0;
	}	
}
