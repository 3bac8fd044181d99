// Stand-in for the WPS Office third-party interface (cn.wps.moffice, not served by any registry; the real
// ones are AIDL interfaces between WPS and the app): handed to the listener so it can change allowed actions later (the stand-in never calls it).
// Stub is the local side; asInterface answers only for a binder of this process (no cross-process proxy).
package cn.wps.moffice.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface AllowChangeCallBack extends IInterface {

    /**
     * Unlike an AIDL-generated Stub, it has no onTransact, so calls from another process never
     * reach these methods.
     */
    abstract class Stub extends Binder implements AllowChangeCallBack {
        private static final String DESCRIPTOR = "cn.wps.moffice.client.AllowChangeCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AllowChangeCallBack asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof AllowChangeCallBack ? (AllowChangeCallBack) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
