/*
 * Starts the local AuthAgent, then checks that a new AuthHelper reads the user's id and display
 * name from it and gets a non-empty signature for the given input.
 */
package com.example.administrator.myapplication.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AuthAgent;

/** The form screens' user and signature requests against the local auth agent stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AuthHelperTest {

    @Test
    public void userInfoAndSignatureComeFromTheAgent() {
        // The agent is started before the helper is built, so every request the helper makes has
        // something to answer it.
        AuthAgent.start();
        AuthHelper helper = new AuthHelper();
        AuthHelper.UserInfo user = helper.getUserInfo();
        assertEquals("alice", user.getId());
        assertEquals("Alice Wang", user.getName());
        assertTrue(helper.getSignInfo("cmFuZG9t").length() > 0);
    }
}
