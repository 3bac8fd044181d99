/*
 * Client binder for the office app. It creates one AuthorizationStub and one EventListenerStub
 * when constructed and returns those same instances on every call, so all callbacks for this stub
 * reach one listener object.
 */
package com.evvalio.apps.processcenter.android.wps;

import android.os.RemoteException;

import cn.wps.moffice.client.OfficeAuthorization;
import cn.wps.moffice.client.OfficeEventListener;
import cn.wps.moffice.client.OfficeServiceClient;

public class ClientStub extends OfficeServiceClient.Stub {

    protected AuthorizationStub authorization = null;
    protected EventListenerStub eventListener = null;

    public ClientStub() {
        authorization = new AuthorizationStub();
        eventListener = new EventListenerStub();

    }
    @Override
    public OfficeAuthorization getAuthorization() throws RemoteException {
        return authorization;
    }

    @Override
    public OfficeEventListener getOfficeEventListener() throws RemoteException {
        return eventListener;
    }
}
