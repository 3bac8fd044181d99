/*
 * Implements the office agent interface by naming one client service, ClientService in this
 * package, with full access. getClients writes a JSON description into clientsInfo[0] and 1 into
 * permissions[0], then returns 0; both arrays need at least one element. isValidPackage returns
 * false for every package.
 */
package com.evvalio.apps.processcenter.android.wps;

import android.os.RemoteException;
import android.util.Log;

import cn.wps.moffice.agent.OfficeServiceAgent;

public class AgentStub extends OfficeServiceAgent.Stub {

    @Override
    public int getClients(String[] clientsInfo, int[] permissions) throws RemoteException {
        Log.e("evvalio", "getClients");

        clientsInfo[0] = "[{ \"name\" : \"com.evvalio.apps.processcenter.android.wps.ClientService\", \"type\" : \"Package-ID\",\"id\" : \"com.evvalio.apps.processcenter.android.wps.client\", \"Security-Level\" : \"Full-access\", \"Authorization\"  : \"WPS_AUTHORIZATION_PLACEHOLDER\" },]";

        permissions[0] = 1;

        return 0;
    }

    @Override
    public boolean isValidPackage(String packageName, String userId) throws RemoteException {
        return false;
    }
}
