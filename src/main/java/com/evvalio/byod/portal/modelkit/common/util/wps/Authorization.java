package com.evvalio.byod.portal.modelkit.common.util.wps;

import android.os.RemoteException;

import cn.wps.moffice.client.OfficeAuthorization;

public class Authorization extends OfficeAuthorization.Stub {

	@Override
	public int getAuthorization(String[] authString) throws RemoteException {
		// The result goes out through authString[0], so the array needs at least one slot.
		authString[0] = "YOUR_WPS_AUTHORIZATION";
		return 0;
	}
}
