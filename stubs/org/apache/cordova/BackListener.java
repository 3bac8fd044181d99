// Stand-in for the back-key hook that the app's own Cordova build adds (not part of Apache Cordova):
// lets an activity decide whether the web view goes back in its history.
package org.apache.cordova;

public interface BackListener {
    boolean canGoBack();

    void goBack();

    /** The screen is asked to close (the page has no history left). */
    default void onClose() {
    }
}
