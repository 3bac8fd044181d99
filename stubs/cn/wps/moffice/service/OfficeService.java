// Stand-in for the WPS Office third-party interface (cn.wps.moffice, not served by any registry; the real
// ones are AIDL interfaces between WPS and the app): the WPS service that opens documents for the app (the stand-in's side is OfficeServiceHost).
// Stub is the local side; asInterface answers only for a binder of this process (no cross-process proxy).
package cn.wps.moffice.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.content.Intent;
import cn.wps.moffice.service.doc.Document;
import cn.wps.moffice.service.presentation.Presentation;
import cn.wps.moffice.service.spreadsheet.Workbook;

public interface OfficeService extends IInterface {

    Document newDocument(String path, Intent intent) throws RemoteException;

    Workbook newWorkbook(String path, Intent intent) throws RemoteException;

    Presentation newPresentation(String path, Intent intent) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, it has no onTransact, so calls from another process never
     * reach newDocument, newWorkbook or newPresentation.
     */
    abstract class Stub extends Binder implements OfficeService {
        private static final String DESCRIPTOR = "cn.wps.moffice.service.OfficeService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static OfficeService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof OfficeService ? (OfficeService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
