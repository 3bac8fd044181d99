package com.evvalio.byod.portal.modelkit.common.util.wps;

import android.os.RemoteException;

import cn.wps.moffice.agent.OfficeServiceAgent;

public class CreateAgent extends OfficeServiceAgent.Stub {
	private static final String JSON_DATA = "[{ \"name\" : \"com.evvalio.byod.portal.modelkit.common.util.wps.other.ClientService\", \"type\" : \"Package-ID\",\"id\" : \"com.evvalio.byod.portal.modelkit.common.util.wps.other.client\", \"Security-Level\" : \"Full-access\", \"Authorization\"  : \"YOUR_WPS_AUTHORIZATION\" },]";

	@Override
	public boolean isValidPackage(String packageName, String userID)
			throws RemoteException {

			return false;
	}

	@Override
	public int getClients(String[] str, int[] all) throws RemoteException {
		// str[0] receives the JSON and all[0] the client count of 1. Both arrays must have at
		// least one element.
		str[0] = JSON_DATA;
		all[0] = 1;
		return 0;
	}
}
