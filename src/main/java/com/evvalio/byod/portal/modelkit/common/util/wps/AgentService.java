package com.evvalio.byod.portal.modelkit.common.util.wps;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The agent service that WPS binds (named by WpsUtil's "agentClassName"): hands WPS the Agent, whose
 * client list names ClientService.
 */
public class AgentService extends Service {

    private final Agent agent = new Agent();

    @Override
    public IBinder onBind(Intent intent) {
        return agent;
    }
}
