// Stand-in for the WPS Office third-party interface (cn.wps.moffice, not served by any registry; the real
// ones are AIDL interfaces between WPS and the app): a PDF opened through OfficeService.
// Stub is the local side; asInterface answers only for a binder of this process (no cross-process proxy).
package cn.wps.moffice.service.pdf;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface PDFReader extends IInterface {

    /** Closes the document in WPS. */
    void close() throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, it has no onTransact, so a call from another process never
     * reaches close.
     */
    abstract class Stub extends Binder implements PDFReader {
        private static final String DESCRIPTOR = "cn.wps.moffice.service.pdf.PDFReader";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PDFReader asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof PDFReader ? (PDFReader) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
