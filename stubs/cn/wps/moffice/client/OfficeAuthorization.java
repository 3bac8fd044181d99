// Stand-in for the WPS Office third-party interface (cn.wps.moffice, not served by any registry; the real
// ones are AIDL interfaces between WPS and the app): the client's authorization string for WPS.
// Stub is the local side; asInterface answers only for a binder of this process (no cross-process proxy).
package cn.wps.moffice.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface OfficeAuthorization extends IInterface {

    int getAuthorization(String[] authorization) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, it has no onTransact, so calls from another process never
     * reach these methods.
     */
    abstract class Stub extends Binder implements OfficeAuthorization {
        private static final String DESCRIPTOR = "cn.wps.moffice.client.OfficeAuthorization";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static OfficeAuthorization asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof OfficeAuthorization ? (OfficeAuthorization) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
