/*
 * Bound service with the same structure as AgentService, but its single binder is a
 * CreateAgentStub, which names the client service in the other subpackage. onUnbind returns true
 * so that rebinding clients get onRebind.
 */
package com.evvalio.apps.processcenter.android.wps;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import cn.wps.moffice.agent.OfficeServiceAgent;

public class CreateAgentService extends Service {

    protected final OfficeServiceAgent.Stub createAgentStub = new CreateAgentStub();

    public CreateAgentService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e("evvalio", "onAgentServiceBind");
        return createAgentStub;
    }

    @Override
    public boolean onUnbind(Intent intent) {

        super.onUnbind(intent);
        return true;

    }
}
