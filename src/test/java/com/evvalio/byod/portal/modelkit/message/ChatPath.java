/*
 * Test support shared by the chat tests, holding static methods only. home() builds the home
 * screen and returns once the chat client reports CONNECTED. open() polls the message tab until a
 * row with the given title is laid out, then taps it. It takes the first view intent the home
 * screen starts and builds the conversation screen from it. Callers must log in with
 * MsgTestSession and make the conversation exist, for example by receiving a message, before
 * calling open().
 */
package com.evvalio.byod.portal.modelkit.message;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evvalio.byod.portal.ActivityHome;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modellib.MsgTestSession;

import org.robolectric.Robolectric;

import io.rong.imlib.RongIMClient;

/** Test support of the chat tests: after MsgTestSession.login, the home screen's message tab and a conversation's row tapped. */
public final class ChatPath {
    /**
     * Private, so the class is never instantiated.
     */
    private ChatPath() {
    }

    /** The home screen, once its chat connection is up. */
    public static ActivityHome home() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        MsgTestSession.waitFor(() -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        return home;
    }

    /** Taps the message tab's row titled title; the chat screen it opens. */
    public static ConversationActivity open(ActivityHome home, String title) {
        final RecyclerView rows = (RecyclerView) home.findViewById(R.id.list_message);
        final View[] row = {null};
        MsgTestSession.waitFor(() -> {
            // The list only makes its row views after a measure and layout; the height is chosen
            // to fit every row.
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 4000);
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView text = (TextView) rows.getChildAt(i).findViewById(R.id.conversation_title);
                if (title.equals(text.getText().toString())) {
                    // If several rows carry the title, the last one wins.
                    row[0] = rows.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        row[0].performClick();
        final Intent[] open = {null};
        // Each poll takes the next started intent and keeps it in open. Intents that are not view
        // intents are skipped, and the wait ends at the first view intent.
        MsgTestSession.waitFor(() -> (open[0] = shadowOf(home).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(open[0].getAction()));
        return Robolectric.buildActivity(ConversationActivity.class, open[0]).setup().get();
    }
}
