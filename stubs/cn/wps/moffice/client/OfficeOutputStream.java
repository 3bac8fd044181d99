// Stand-in for the WPS Office third-party interface (cn.wps.moffice, not served by any registry; the real
// ones are AIDL interfaces between WPS and the app): where the app writes the document that WPS opens.
// Stub is the local side; asInterface answers only for a binder of this process (no cross-process proxy).
package cn.wps.moffice.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface OfficeOutputStream extends IInterface {

    int write(byte[] buffer, int offset, int length) throws RemoteException;

    int close() throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, it has no onTransact, so calls from another process never
     * reach these methods.
     */
    abstract class Stub extends Binder implements OfficeOutputStream {
        private static final String DESCRIPTOR = "cn.wps.moffice.client.OfficeOutputStream";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static OfficeOutputStream asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof OfficeOutputStream ? (OfficeOutputStream) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
