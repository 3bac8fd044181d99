/*
 * Two entry points for received messages, so receivers get portal messages as typed AwsMessage
 * objects and every other message as the raw IM Message.
 */
package com.evvalio.byod.portal.modellib.listener;

import com.evvalio.byod.portal.modellib.model.AwsMessage;

import io.rong.imlib.model.Message;

/**
 * Incoming IM messages, passed on by AwsClient: portal messages as AwsMessage, all others as the
 * IM message with the number of messages still to come.
 */
public interface OnReceiveMessageListener {

    boolean onArrivedReceived(AwsMessage message);

    boolean onOtherArrivedReceived(Message message, int left);
}
