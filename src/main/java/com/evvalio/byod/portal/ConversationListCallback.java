/*
 * The loaded list itself is not passed on. Only an "add" MessageStringEvent carrying the
 * system-message action is posted on the default EventBus. A failed load posts nothing.
 */
package com.evvalio.byod.portal;

import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.eventbus.event.MessageStringEvent;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.AwsConversation;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The system conversations have been loaded into the cache: the message list is told to show them.
 */
class ConversationListCallback extends AwsClient.ResultCallback<List<AwsConversation>> {
    final ActivityCustomHome home;

    ConversationListCallback(ActivityCustomHome home) {
        this.home = home;
    }

    @Override
    public void onSuccess(List<AwsConversation> data) {
        MessageStringEvent event = new MessageStringEvent("add");
        event.setAction("com.evvalio.byod.portal.message.system");
        EventBus.getDefault().post(event);
    }

    @Override
    public void onError(AslpError e) {
    }
}
