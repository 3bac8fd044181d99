/*
 * Sends the Rong push broadcasts the app's receiver handles: on ACTION_MESSAGE_ARRIVED it must
 * send a "LockWindow" broadcast carrying the push content, and on ACTION_MESSAGE_CLICKED it must
 * call the back-login listener's onHome with "message_new". AwsClient's listener is replaced by
 * one whose onHome records its info in a one-element array.
 */
package com.evvalio.byod.portal.modelkit.common.rong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.MsgTestSession;
import com.evvalio.byod.portal.modellib.listener.AwsBackLoginListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/** A chat push (the manifest's push receiver): shown on the lock window; its click asks for the message tab. */
@RunWith(RobolectricTestRunner.class)
public class NotiReceiverTest {

    @Test
    public void pushIsShownAndItsClickOpensTheMessageTab() {
        MsgTestSession.login("alice", "alice123");
        Application app = RuntimeEnvironment.getApplication();
        // Array so the anonymous listener can write the value the test reads at the end.
        final String[] home = {null};
        AwsClient.setAwsBackLoginListener(new AwsBackLoginListener() {
            public void onErrorLogin(Context context, String msg) {
            }

            public boolean isNeedExecuteErrorLogin(Context context) {
                return false;
            }

            // The only callback that records anything; the others are left empty.
            public void onHome(Context context, String info) {
                home[0] = info;
            }

            public void onNeedBackLogin(Context context) {
            }

            public void onCancelLogin(Context context) {
            }
        });

        PushNotificationMessage push = new PushNotificationMessage();
        push.setPushContent("Bob Li: 你好");
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE_ARRIVED).putExtra("message", push));
        // Runs the receivers' work queued on the main looper before the sent broadcasts are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent lock = null;
        // Scans everything the app has broadcast; the last "LockWindow" one is kept.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("LockWindow".equals(sent.getAction())) {
                lock = sent;
            }
        }
        assertNotNull(lock);
        assertEquals("Bob Li: 你好", lock.getStringExtra("content"));

        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE_CLICKED).putExtra("message", push));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("message_new", home[0]);
    }
}
