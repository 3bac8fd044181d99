// Stand-in for the WPS Office third-party interface (cn.wps.moffice, not served by any registry; the real
// ones are AIDL interfaces between WPS and the app): a text document opened through OfficeService.
// Stub is the local side; asInterface answers only for a binder of this process (no cross-process proxy).
package cn.wps.moffice.service.doc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface Document extends IInterface {

    /** Closes the document in WPS. */
    void close() throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, it has no onTransact, so a call from another process never
     * reaches close.
     */
    abstract class Stub extends Binder implements Document {
        private static final String DESCRIPTOR = "cn.wps.moffice.service.doc.Document";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static Document asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof Document ? (Document) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
