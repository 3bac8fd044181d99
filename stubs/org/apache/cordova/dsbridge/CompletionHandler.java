// Stand-in for DSBridge's CompletionHandler (expected inside the app's Cordova build as
// org.apache.cordova.dsbridge; not in the served Cordova): hands an asynchronous result back to the page.
package org.apache.cordova.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
