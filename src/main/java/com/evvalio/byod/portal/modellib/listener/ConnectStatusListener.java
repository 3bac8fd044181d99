/*
 * Callbacks for changes of the IM connection, one method for each state.
 */
package com.evvalio.byod.portal.modellib.listener;

/**
 * Connection state of the IM link, passed on by AwsClient.
 */
public interface ConnectStatusListener {

    void onConnected();

    void onDisConnected();

    void onConnecting();

    void onNetworkUnavailable();

    void onKickedOfflineByOtherClient();
}
