/*
 * Agent interface implementation that matches AgentStub except that getClients names the
 * ClientService and client id under the wps.other package. It fills clientsInfo[0] with that JSON
 * description and permissions[0] with 1, then returns 0; isValidPackage returns false for every
 * package.
 */
package com.evvalio.apps.processcenter.android.wps;

import android.os.RemoteException;
import android.util.Log;

import cn.wps.moffice.agent.OfficeServiceAgent;

public class CreateAgentStub extends OfficeServiceAgent.Stub {

    @Override
    public int getClients(String[] clientsInfo, int[] permissions) throws RemoteException {
        Log.e("evvalio", "getClients");

        clientsInfo[0] = "[{ \"name\" : \"com.evvalio.apps.processcenter.android.wps.other.ClientService\", \"type\" : \"Package-ID\",\"id\" : \"com.evvalio.apps.processcenter.android.wps.other.client\", \"Security-Level\" : \"Full-access\", \"Authorization\"  : \"WPS_AUTHORIZATION_PLACEHOLDER\" },]";

        permissions[0] = 1;

        return 0;
    }

    @Override
    public boolean isValidPackage(String packageName, String userId) throws RemoteException {
        return false;
    }
}
