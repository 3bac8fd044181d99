// Stand-in for the WPS Office third-party interface (cn.wps.moffice, not served by any registry; the real
// ones are AIDL interfaces between WPS and the app): the app's answers to WPS while a document is open: it supplies the document on open and receives it on save.
// Stub is the local side; asInterface answers only for a binder of this process (no cross-process proxy).
package cn.wps.moffice.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface OfficeEventListener extends IInterface {

    int onOpenFile(String path, OfficeOutputStream output) throws RemoteException;

    int onSaveFile(OfficeInputStream input, String path) throws RemoteException;

    int onCloseFile() throws RemoteException;

    boolean isActionAllowed(String path, ActionType type) throws RemoteException;

    boolean isViewForbidden(String path, ViewType type) throws RemoteException;

    boolean isViewInVisible(String path, ViewType type) throws RemoteException;

    boolean isValidPackage(String packageName, String userId) throws RemoteException;

    void setAllowChangeCallBack(AllowChangeCallBack callBack) throws RemoteException;

    String getMenuText(String path, String menuId) throws RemoteException;

    void onMenuAtion(String path, String menuId) throws RemoteException;

    int invoke(String action, String args) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, it has no onTransact, so calls from another process never
     * reach these methods.
     */
    abstract class Stub extends Binder implements OfficeEventListener {
        private static final String DESCRIPTOR = "cn.wps.moffice.client.OfficeEventListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static OfficeEventListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof OfficeEventListener ? (OfficeEventListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
