/*
 * Checks AwsClient's public service list after a login. The refreshing call fetches the server's
 * one account and subscribes it in the RongIM client. The chat client's own list is then read
 * back, and the plain call returns the same account by its id.
 */
package com.evvalio.byod.portal.modellib;

import static org.junit.Assert.assertEquals;

import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.PSModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.PublicServiceProfileList;

/** Public service accounts: the server's list is subscribed in the chat client, then read back from it. */
@RunWith(RobolectricTestRunner.class)
public class AwsClientPublicServiceTest {

    /**
     * Runs one of the two list calls and blocks until its callback fires; refresh selects the
     * refreshing call. Errors fail the test, and result is filled only on success.
     */
    private List<PSModel> load(boolean refresh) {
        final List<PSModel> result = new ArrayList<>();
        final boolean[] done = {false};
        AwsClient.ResultCallback<List<PSModel>> callback = new AwsClient.ResultCallback<List<PSModel>>() {
            @Override
            public void onError(AslpError e) {
                throw new AssertionError(e.getErrorMsg());
            }

            @Override
            public void onSuccess(List<PSModel> data) {
                result.addAll(data);
                done[0] = true;
            }
        };
        if (refresh) {
            AwsClient.getMyRefreshPublicServiceList(callback);
        } else {
            AwsClient.getMyPublicServiceList(callback);
        }
        MsgTestSession.waitFor(() -> done[0]);
        return result;
    }

    @Test
    public void subscribedAccountsComeFromTheServer() {
        MsgTestSession.login("alice", "alice123");
        List<PSModel> refreshed = load(true);
        assertEquals(1, refreshed.size());
        assertEquals("公司新闻", refreshed.get(0).getName());

        // -1 means no answer yet. onError leaves it unchanged, so an error shows up as a waitFor
        // timeout.
        final int[] subscribed = {-1};
        RongIM.getInstance().getPublicServiceList(new RongIMClient.ResultCallback<PublicServiceProfileList>() {
            @Override
            public void onSuccess(PublicServiceProfileList list) {
                subscribed[0] = list.getPublicServiceData().size();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        MsgTestSession.waitFor(() -> subscribed[0] >= 0);
        assertEquals(1, subscribed[0]);

        // The non-refreshing load, run after the refresh, returns the subscribed account.
        List<PSModel> mine = load(false);
        assertEquals("ps-news", mine.get(0).getPublicServiceId());
    }
}
