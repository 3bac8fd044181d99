/*
 * Bound service whose single ClientStub binder gives the office app its authorization and
 * event-listener objects. onUnbind returns true, so later bindings get onRebind.
 */
package com.evvalio.apps.processcenter.android.wps;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.wps.moffice.client.OfficeServiceClient;

public class ClientService extends Service {

    protected final OfficeServiceClient.Stub clientStub = new ClientStub();

    public ClientService() {
    }

    @Override
    public IBinder onBind(Intent intent) {

        return clientStub;
    }

    @Override
    public boolean onUnbind(Intent intent) {

        super.onUnbind(intent);
        return true;

    }
}
