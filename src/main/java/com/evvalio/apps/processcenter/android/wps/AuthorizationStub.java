/*
 * Supplies the authorization string by writing it into authInfo[0] and returning 0; authInfo must
 * have at least one element.
 */
package com.evvalio.apps.processcenter.android.wps;

import android.os.RemoteException;

import cn.wps.moffice.client.OfficeAuthorization;

public class AuthorizationStub extends OfficeAuthorization.Stub {

    @Override
    public int getAuthorization(String[] authInfo) throws RemoteException {

        authInfo[0] = "WPS_AUTHORIZATION_PLACEHOLDER";

        return 0;
    }
}
