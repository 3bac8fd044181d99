// Stand-in for the WPS Office third-party interface (cn.wps.moffice, not served by any registry; the real
// ones are AIDL interfaces between WPS and the app): the document's bytes that WPS hands to the app on save.
// Stub is the local side; asInterface answers only for a binder of this process (no cross-process proxy).
package cn.wps.moffice.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface OfficeInputStream extends IInterface {

    /** Reads up to buffer.length bytes, putting the count in length[0] (0 at the end); returns -1 on failure. */
    int read(byte[] buffer, int[] length) throws RemoteException;

    int close() throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, it has no onTransact, so calls from another process never
     * reach these methods.
     */
    abstract class Stub extends Binder implements OfficeInputStream {
        private static final String DESCRIPTOR = "cn.wps.moffice.client.OfficeInputStream";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static OfficeInputStream asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof OfficeInputStream ? (OfficeInputStream) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
