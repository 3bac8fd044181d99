/*
 * Bound service that returns the same AgentStub binder to every client that binds. onUnbind
 * returns true, so the system calls onRebind when clients bind again instead of onBind.
 */
package com.evvalio.apps.processcenter.android.wps;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import cn.wps.moffice.agent.OfficeServiceAgent;

public class AgentService extends Service {

    protected final OfficeServiceAgent.Stub agentStub = new AgentStub();

    public AgentService() {
    }

    @Override
    public IBinder onBind(Intent intent) {

        Log.e("evvalio", "onAgentServiceBind");
        return agentStub;
    }

    @Override
    public boolean onUnbind(Intent intent) {

        super.onUnbind(intent);
        return true;

    }
}
