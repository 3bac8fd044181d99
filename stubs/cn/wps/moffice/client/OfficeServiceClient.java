// Stand-in for the WPS Office third-party interface (cn.wps.moffice, not served by any registry; the real
// ones are AIDL interfaces between WPS and the app): the client service that WPS binds to get the event listener.
// Stub is the local side; asInterface answers only for a binder of this process (no cross-process proxy).
package cn.wps.moffice.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface OfficeServiceClient extends IInterface {

    OfficeAuthorization getAuthorization() throws RemoteException;

    OfficeEventListener getOfficeEventListener() throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, it has no onTransact, so calls from another process never
     * reach these methods.
     */
    abstract class Stub extends Binder implements OfficeServiceClient {
        private static final String DESCRIPTOR = "cn.wps.moffice.client.OfficeServiceClient";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static OfficeServiceClient asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof OfficeServiceClient ? (OfficeServiceClient) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
