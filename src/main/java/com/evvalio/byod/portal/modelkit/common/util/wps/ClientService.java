package com.evvalio.byod.portal.modelkit.common.util.wps;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import cn.wps.moffice.client.OfficeAuthorization;
import cn.wps.moffice.client.OfficeEventListener;
import cn.wps.moffice.client.OfficeServiceClient;

/**
 * The client service that Agent's client list names: gives WPS the Authorization and the
 * EventListener that loads the document from and saves it to the H5 page's addresses (EditdocEnv).
 */
public class ClientService extends Service {

    private final Authorization authorization = new Authorization();
    private final EventListener eventListener = new EventListener();

    private final OfficeServiceClient.Stub client = new OfficeServiceClient.Stub() {
        @Override
        public OfficeAuthorization getAuthorization() throws RemoteException {
            return authorization;
        }

        @Override
        public OfficeEventListener getOfficeEventListener() throws RemoteException {
            return eventListener;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return client;
    }
}
