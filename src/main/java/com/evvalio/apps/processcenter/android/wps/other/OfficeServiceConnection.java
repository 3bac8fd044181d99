/*
 * Handles the binding callbacks for MOfficeClientService. On connect it publishes the proxy and
 * the connected flag in the service's static fields, then asks the service to open its file. On
 * disconnect it clears both.
 */
package com.evvalio.apps.processcenter.android.wps.other;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

import cn.wps.moffice.service.OfficeService;

class OfficeServiceConnection implements ServiceConnection {
    final MOfficeClientService service;

    OfficeServiceConnection(MOfficeClientService service) {
        this.service = service;
    }

    public void onServiceConnected(ComponentName name, IBinder binder) {
        MOfficeClientService.officeService = OfficeService.Stub.asInterface(binder);
        MOfficeClientService.connected = true;
        // asInterface yields null for a null binder. In that case a retry toast replaces the open,
        // even though connected was already set.
        if (MOfficeClientService.officeService != null) {
            this.service.openDocument(MOfficeClientService.officeService);
        } else {
            Toast.makeText(service, "wps服务开启失败，请重试！", Toast.LENGTH_SHORT).show();
        }
    }

    public void onServiceDisconnected(ComponentName name) {
        MOfficeClientService.officeService = null;
        MOfficeClientService.connected = false;
    }
}
